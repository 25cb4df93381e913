/*
 * The title shows the chapter title, and submit reads the checked radio button of rg_error and
 * sends its text with the book and chapter ids through OkApi.book_reportError. After a success it
 * shows a toast and closes, and onDismiss runs action after every close.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import io.legado.app.R
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.api.OkApi

/**
 * Chapter error report: the reader picks what is wrong with the chapter and sends it to the server.
 * [action] runs when the dialog closes.
 */
class ReadErrorDialog(
    private val book_id: Int = 0,
    private val chapter_id: Int = 0,
    private val chapter_title: String = "",
    private val action: () -> Unit = {}
) : BottomDialogFragment(R.layout.dialog_read_error) {

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_error_title).text = "章节报错：$chapter_title"
        view.findViewById<View>(R.id.tv_error_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_error_submit).setOnClickListener {
            val group = view.findViewById<RadioGroup>(R.id.rg_error)
            // With nothing checked, checkedRadioButtonId is -1, findViewById returns null and
            // reason is null; reason.toString() below then yields the text "null".
            val reason = view.findViewById<RadioButton>(group.checkedRadioButtonId)?.text
            // Only a success lambda is given here; the dialog is passed as the owner of the
            // request.
            OkApi.book_reportError(book_id, chapter_id, chapter_title, reason.toString(), this) {
                CompatUtil.showToastNative("提交成功")
                dismissAllowingStateLoss()
            }
        }
    }

    // Left empty so the base class's background step does nothing for this layout.
    override fun setBackgroundColor(view: View) {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        action()
    }
}
