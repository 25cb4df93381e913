package io.legado.app.xnovel.work.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.utils.LoggerUtil
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTransparent

/**
 * Chapter error report: the reader picks what is wrong with the chapter. The server has no report
 * call yet, so submitting only says so. [action] runs when the dialog closes.
 */
class ReadErrorDialog(
    private val book_id: Int = 0,
    private val chapter_id: Int = 0,
    private val chapter_title: String = "",
    private val action: () -> Unit = {}
) : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        setDialogFragmentTransparent(dialog, R.style.BottomToTopAnim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_read_error, container, false)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_error_title).text = "章节报错：$chapter_title"
        view.findViewById<View>(R.id.tv_error_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_error_submit).setOnClickListener {
            val group = view.findViewById<RadioGroup>(R.id.rg_error)
            val reason = view.findViewById<RadioButton>(group.checkedRadioButtonId)?.text
            LoggerUtil.out("ReadErrorDialog book_id=$book_id chapter_id=$chapter_id reason=$reason (no report call)")
            CompatUtil.showToastNative("报错功能暂未开放")
            dismiss()
        }
    }

    override fun setBackgroundColor(view: View) {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        action()
    }
}
