/*
 * Shows the server's categories in one list and the books of the chosen category in the other.
 * initView binds both adapters, loads the categories through OkApi.category_list and picks one;
 * select stores its id in categoryAdapter.selectedId, repaints the list, then asks for that
 * category's books. selectedId is the only shared state: convert uses it to highlight a row, and
 * the books callback uses it to drop answers for a category no longer chosen.
 */
package io.legado.app.xnovel.work.ui.fragments

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import core.CoreBaseFragment
import io.legado.app.R
import io.legado.app.databinding.NvFragmentNavtabFnBinding
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.modules.CategoryModel

/** Categories tab: the server's categories on the left, the books of the chosen one on the right. */
class NavTabFnFragment : CoreBaseFragment<NvFragmentNavtabFnBinding>() {
    private val categoryAdapter = CategoryAdapter()
    private val bookAdapter = BookListAdapter()

    override fun initBinding() = NvFragmentNavtabFnBinding.inflate(layoutInflater)

    override fun initView() {
        binding?.rvCategory?.adapter = categoryAdapter
        binding?.rvBooks?.adapter = bookAdapter
        // Tapping a row goes through the same select path as the first load.
        categoryAdapter.setOnItemClickListener { _, _, position -> select(categoryAdapter.data[position]) }
        OkApi.category_list(owner) { list ->
            categoryAdapter.replaceData(list)
            // Keeps the chosen category over a reload; the first one otherwise.
            (list.find { it.id == categoryAdapter.selectedId } ?: list.firstOrNull())?.let { select(it) }
        }
    }

    private fun select(category: CategoryModel) {
        categoryAdapter.selectedId = category.id
        // The whole list is repainted because the old row must lose its highlight and the new row
        // must gain it.
        categoryAdapter.notifyDataSetChanged()
        OkApi.category_books(category.id, owner) {
            // A late answer for a category tapped earlier is dropped.
            if (categoryAdapter.selectedId == category.id) bookAdapter.replaceData(it)
        }
    }

    private class CategoryAdapter : BaseQuickAdapter<CategoryModel, BaseViewHolder>(R.layout.nv_item_category, ArrayList()) {
        /**
         * -1 marks "nothing chosen yet", so no row is highlighted before the first select.
         */
        var selectedId = -1

        override fun convert(helper: BaseViewHolder, item: CategoryModel) {
            // The row whose id equals selectedId gets the first text colour and a white
            // background; every other row gets the second colour and a transparent background.
            val selected = item.id == selectedId
            helper.setText(R.id.tv_name, item.name)
                .setTextColor(R.id.tv_name, if (selected) 0xFF3991F0.toInt() else 0xFF33383E.toInt())
            helper.itemView.setBackgroundColor(if (selected) Color.WHITE else Color.TRANSPARENT)
        }
    }
}
