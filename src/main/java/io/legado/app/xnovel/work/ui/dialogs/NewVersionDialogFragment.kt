package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import io.legado.app.base.BaseDialogFragment
import io.legado.app.databinding.DialogDownloadapkBinding
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.modules.ConfigVersionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import kotlin.coroutines.coroutineContext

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
        val model = arguments?.getSerializable(KEY_MODEL) as? ConfigVersionModel ?: return dismiss()
        isCancelable = false
        binding.title.text = model.title.ifEmpty { "正在下载新版本 ${model.version}" }
        binding.cancel.setOnClickListener { dismiss() }
        val file = File(requireContext().filesDir, "apk/update_${model.version}.apk")
        viewLifecycleOwner.lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                runCatching { download(model.download_url, file, binding.progress) }
                    .onFailure { file.delete() }.isSuccess
            }
            CompatUtil.showToastNative(if (ok) "下载完成" else "下载失败")
            dismissAllowingStateLoss()
        }
    }

    private suspend fun download(url: String, file: File, bar: ProgressBar) {
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            val body = response.body!!
            val total = body.contentLength()
            file.parentFile?.mkdirs()
            body.byteStream().use { input ->
                file.outputStream().use { out ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        coroutineContext.ensureActive()
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                        if (total > 0) (done * 100 / total).toInt().let { p -> bar.post { bar.progress = p } }
                    }
                }
            }
        }
    }
}
