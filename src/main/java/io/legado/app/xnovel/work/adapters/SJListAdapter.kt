package io.legado.app.xnovel.work.adapters

import android.view.ViewGroup
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.legado.app.R
import io.legado.app.xnovel.work.fuckdata.SJBean
import io.legado.app.xnovel.work.fuckdata.SJBeanDefault
import io.legado.app.xnovel.work.fuckdata.SJBeanGroup
import io.legado.app.xnovel.work.manager.BookDownLoadManager

/**
 * Shelf as a list. Cells of cellItemType 1 are groups (name, book count), the others books (name,
 * latest chapter or author, or "缓存中 N%" while the book is being cached; in edit mode (adapter_mode 1)
 * the check box option_checkbox instead of the more button option_more). Both buttons report through
 * the child click listener.
 */
open class SJListAdapter(
    data: List<SJBean>,
    private val bookLayout: Int = R.layout.nv_item_sj_list_book,
    private val groupLayout: Int = R.layout.nv_item_sj_list_group
) : BaseQuickAdapter<SJBean, BaseViewHolder>(bookLayout, data) {

    override fun getDefItemViewType(position: Int): Int = data[position].cellItemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == 1) groupLayout else bookLayout)

    override fun convert(helper: BaseViewHolder, item: SJBean) {
        if (item is SJBeanGroup) {
            helper.setText(R.id.sj_name, item.group_name).setText(R.id.sj_info, "共${item.list.size}本")
        } else if (item is SJBeanDefault) {
            val book = item.book_info
            helper.setText(R.id.sj_name, book.name)
                .setText(R.id.sj_info, BookDownLoadManager.percent[book.name]?.takeIf { it < 100 }?.let { "缓存中 $it%" }
                    ?: book.new_title.ifEmpty { book.author })
                .setGone(R.id.option_checkbox, item.adapter_mode == 1)
                .setGone(R.id.option_more, item.adapter_mode != 1)
                .addOnClickListener(R.id.option_checkbox, R.id.option_more)
            helper.getView<CheckBox>(R.id.option_checkbox).isChecked = item.adapter_selected
        }
    }
}
