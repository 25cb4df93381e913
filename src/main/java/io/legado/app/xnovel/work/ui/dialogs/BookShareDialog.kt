/*
 * The dialog builds one share text, from the book's name and author or from the app name when no
 * book is given, shows it and hands it to the system share sheet or to WeChat. Every button ends
 * in dismiss, and onDismiss calls action afterwards, so the caller's action runs whichever way the
 * dialog is closed.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.legado.app.R
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.utils.GotoUtil

/** Shares [book] (or the app, without a book) through the system share sheet or WeChat; [action] runs on close. */
class BookShareDialog(
    private val book: NovelBook? = null,
    private val action: () -> Unit = {}
) : BottomDialogFragment(R.layout.dialog_book_share) {

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val text = book?.let { "推荐一本书《${it.name}》，作者：${it.author}" }
            ?: "推荐你用「${getString(R.string.app_name)}」看小说"
        view.findViewById<TextView>(R.id.tv_share_text).text = text
        view.findViewById<View>(R.id.tv_share_system).setOnClickListener {
            GotoUtil.gotoSystemShare(this, text)
            dismiss()
        }
        view.findViewById<View>(R.id.tv_share_weixin).apply {
            // The WeChat entry is made visible only when GotoUtil.isWeixinAvilible returns true;
            // otherwise it keeps the layout's visibility.
            if (GotoUtil.isWeixinAvilible(requireContext())) visibility = View.VISIBLE
            setOnClickListener { GotoUtil.gotoWeiXinShare(requireActivity(), text); dismiss() }
        }
        view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener { dismiss() }
    }

    // Left empty so the base class's background step does nothing for this layout.
    override fun setBackgroundColor(view: View) {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        action()
    }
}
