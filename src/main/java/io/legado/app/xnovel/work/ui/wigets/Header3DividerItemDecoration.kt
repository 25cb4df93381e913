package io.legado.app.xnovel.work.ui.wigets

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal gaps of `space` px around the cells of a 3-column grid. A header at position 0 (see
 * setHasHeader) and full-width rows get no gap.
 */
class Header3DividerItemDecoration(context: Context?, private val space: Int) : RecyclerView.ItemDecoration() {
    private var hasHeader = false

    fun setHasHeader(hasHeader: Boolean) {
        this.hasHeader = hasHeader
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        if (hasHeader && parent.getChildAdapterPosition(view) == 0 || lp.spanSize != 1) return
        val column = lp.spanIndex
        outRect.set(space - column * space / 3, space, (column + 1) * space / 3, 0)
    }
}
