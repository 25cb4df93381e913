/*
 * newInstance stores the ConfigVersionModel in the arguments; onFragmentCreated reads it back,
 * blocks the usual ways of cancelling and starts the download in a coroutine of the view's
 * lifecycle. Dismissing the dialog ends that lifecycle and cancels the coroutine, which the
 * progress callback notices through the captured job. A finished download shows a toast with its
 * result and closes the dialog.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import io.legado.app.base.BaseDialogFragment
import io.legado.app.databinding.DialogDownloadapkBinding
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.modules.ConfigVersionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Downloads the new version's package (model.download_url) into the app's files, showing the
 * progress; cancel (or closing the dialog) stops the download.
 */
class NewVersionDialogFragment : BaseDialogFragment() {

    companion object {
        private const val KEY_MODEL = "model"

        fun newInstance(model: ConfigVersionModel) = NewVersionDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_MODEL, model) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DialogDownloadapkBinding.inflate(inflater, container, false).root

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val binding = DialogDownloadapkBinding.bind(view)
        // Without a model the dialog closes at once; dismiss returns Unit, which is also what this
        // function returns.
        val model = arguments?.getSerializable(KEY_MODEL) as? ConfigVersionModel ?: return dismiss()
        // Back key and outside taps no longer close the dialog, so the cancel button is the only
        // way out.
        isCancelable = false
        binding.title.text = model.title.ifEmpty { "正在下载新版本 ${model.version}" }
        binding.cancel.setOnClickListener { dismiss() }
        // The file is named after the version: version "2.1" gives apk/update_2.1.apk under
        // filesDir.
        val file = File(requireContext().filesDir, "apk/update_${model.version}.apk")
        viewLifecycleOwner.lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                // This job is a child of the launched coroutine, so it is cancelled when the
                // view's scope is.
                val job = coroutineContext.job
                // ensureActive throws once the job is cancelled, which breaks out of the download
                // from inside the progress callback.
                OkApi.download(model.download_url, file) { percent ->
                    job.ensureActive()
                    binding.progress.post { binding.progress.progress = percent }
                }
            }
            CompatUtil.showToastNative(if (ok) "下载完成" else "下载失败")
            // The download can end after the state is saved, so the dismiss that allows state loss
            // is used.
            dismissAllowingStateLoss()
        }
    }
}
