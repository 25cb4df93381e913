/*
 * The dialog reads the file names and the target folder from OnlineResource and the host from
 * SPUtil, then fetches the files one after another in a coroutine tied to the view's lifecycle.
 * Each file gets 100 units of the progress bar, and its percent callback is added to its offset.
 * The first failure ends the run and leaves the dialog open with a failure text.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.tts.OnlineResource
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.utils.SPUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Downloads the speech files (OnlineResource.fileNames) from the server, "<host>/tts/<name>", into
 * the folder OnlineResource reads them from, showing the progress. Files already present are kept.
 */
class DownloadSpeechDialog : BaseDialogFragment() {

    companion object {
        fun newInstance() = DownloadSpeechDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_download_speech, container, false)
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val progressBar = view.findViewById<ProgressBar>(R.id.pb_speech)
        val tvStatus = view.findViewById<TextView>(R.id.tv_speech_status)
        view.findViewById<View>(R.id.tv_speech_close).setOnClickListener { dismissAllowingStateLoss() }
        val names = OnlineResource.fileNames()
        val dir = OnlineResource.dir(requireContext())
        // Trailing slashes are removed so that a host ending in "/" still gives a single slash
        // before "tts".
        val host = SPUtil.get_sp_config_http_host().trimEnd('/')
        // Three files give a max of 300; the second file (i = 1) at 40 percent shows 140.
        progressBar.max = names.size * 100
        viewLifecycleOwner.lifecycleScope.launch {
            // all stops at the first false, so the files after a failed one are not tried.
            val ok = names.withIndex().all { (i, name) ->
                tvStatus.text = "下载中 ${i + 1}/${names.size}"
                val target = File(dir, name)
                withContext(Dispatchers.IO) {
                    // A file already present counts as done and no request is made for it.
                    target.isFile || OkApi.download("$host/tts/$name", target) { percent ->
                        progressBar.post { progressBar.progress = i * 100 + percent }
                    }
                }
            }
            if (ok) {
                Toast.makeText(requireContext(), "听书组件下载完成", Toast.LENGTH_SHORT).show()
                dismissAllowingStateLoss()
            } else {
                tvStatus.text = "下载失败，请稍后重试"
            }
        }
    }
}
