package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.legado.app.R
import io.legado.app.xnovel.work.fuckdata.SJBeanDefault

/**
 * Actions for one shelf book. A tap closes the dialog and hands the caller (key, item): "1" pin /
 * unpin, "2" chapter list, "3" comments, "4" download, "5" share, "6" clear cache, "7" remove,
 * "8" move to group. The caller does the work.
 */
class BookItemMoreSettingDialog : BottomDialogFragment(R.layout.nv_dialog_book_item_more_setting) {
    private var item: SJBeanDefault? = null
    private var callback: ((Pair<String, Any?>) -> Unit)? = null

    fun init(item: SJBeanDefault, callback: (Pair<String, Any?>) -> Unit) {
        this.item = item
        this.callback = callback
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.more_title).text = item?.book_info?.name
        view.findViewById<TextView>(R.id.more_1).text = if (item?.is_top == true) "取消置顶" else "置顶"
        listOf(R.id.more_1, R.id.more_2, R.id.more_3, R.id.more_4, R.id.more_5, R.id.more_6, R.id.more_7, R.id.more_8)
            .forEachIndexed { i, id ->
                view.findViewById<View>(id).setOnClickListener {
                    dismiss()
                    callback?.invoke(Pair("${i + 1}", item))
                }
            }
        view.findViewById<View>(R.id.more_cancel).setOnClickListener { dismiss() }
    }
}
