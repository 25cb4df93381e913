/*
 * Bottom sheet that posts a trimmed comment for one chapter and then, inside the request's
 * callback, adds the same text to the danmu view and closes. Blank input only shows a toast.
 */
package io.legado.app.ui.book.read.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import io.legado.app.R
import io.legado.app.ui.book.read.pure.PureDanmuView
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.ui.dialogs.BottomDialogFragment

/**
 * Writes a comment on chapter [chapter_id] of book [book_id] (OkApi.bookTalk_new); once the server
 * took it, it also flies across [danmuView]. [action] runs when the dialog closes.
 */
class ReadSendDanmuDialog2(
    private val book_id: Int = 0,
    private val chapter_id: Int = 0,
    private val danmuView: PureDanmuView? = null,
    private val action: () -> Unit = {}
) : BottomDialogFragment(R.layout.dialog_read_send_danmu) {

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val edit = view.findViewById<EditText>(R.id.et_danmu)
        view.findViewById<View>(R.id.tv_danmu_send).setOnClickListener {
            val content = edit.text.toString().trim()
            if (content.isEmpty()) {
                CompatUtil.showToastNative("请输入内容")
                return@setOnClickListener
            }
            // The toast, the new danmu and the dismiss all sit in the callback handed to
            // OkApi.bookTalk_new, so nothing on screen changes until it calls back.
            OkApi.bookTalk_new(book_id, chapter_id, content, 0, this) {
                CompatUtil.showToastNative("发送成功")
                danmuView?.addDanmu(content)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun setBackgroundColor(view: View) {
    }

    // Runs action on every dismissal, whether after sending or after closing without sending.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        action()
    }
}
