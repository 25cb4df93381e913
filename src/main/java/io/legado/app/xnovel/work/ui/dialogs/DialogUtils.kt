package io.legado.app.xnovel.work.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.legado.app.base.BaseDialogFragment
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.api.resp.NovelBook

object DialogUtils {

    /** Shows the consent dialog; it cannot be cancelled (consent is the only way on). [action] runs once it is gone. */
    fun showYinsiShengmingDialog(fm: FragmentManager, action: (() -> Unit)?) {
        val dialog = YinsiShengmingDialog()
        dialog.isCancelable = false
        action?.let {
            dialog.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) it() })
        }
        dialog.show(fm, "YinsiShengmingDialog")
    }

    /** Asks for a new nick (prefilled with [currentNick]); [onResult] gets a non-empty one. */
    fun showNickRenameDialog(fm: FragmentManager, currentNick: String, onResult: (String) -> Unit) {
        NickRenameDialog().also {
            it.nick = currentNick
            it.onResult = onResult
        }.show(fm, "NickRenameDialog")
    }

    /** Shares [book] through the system share sheet; [action] runs when the dialog closes. */
    fun showShareDialog(fm: FragmentManager, book: NovelBook, action: (() -> Unit)?) {
        BookShareDialog(book) { action?.invoke() }.show(fm, "BookShareDialog")
    }

    /** An input dialog for the nick; set [nick] and [onResult] before showing. */
    class NickRenameDialog : BaseDialogFragment() {
        var nick = ""
        var onResult: ((String) -> Unit)? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val edit = EditText(requireContext()).apply {
                setText(nick)
                setSelection(text.length)
            }
            return AlertDialog.Builder(requireContext())
                .setTitle("修改昵称")
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    val newNick = edit.text.toString().trim()
                    if (newNick.isEmpty()) CompatUtil.showToastNative("昵称不能为空") else onResult?.invoke(newNick)
                }
                .create()
        }

        override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        }
    }
}
