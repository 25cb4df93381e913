package io.legado.app.xnovel.work.ui.kts

import android.app.Dialog
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Where setRecyclerviewDecorations draws lines: between items only, or also above the first and below the last. */
enum class RecyclerviewDecorationsMix { CENTER, TOP_WITH_BOTTOM_WITH_CENTER }

/** Adds a 1 px divider line decoration to a vertical list. */
fun RecyclerView.setRecyclerviewDecorations(mix: RecyclerviewDecorationsMix = RecyclerviewDecorationsMix.CENTER) {
    addItemDecoration(LineDecoration(mix == RecyclerviewDecorationsMix.TOP_WITH_BOTTOM_WITH_CENTER))
}

private class LineDecoration(private val edges: Boolean) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = 0xFFEEEEEE.toInt() }

    private fun isLast(pos: Int, parent: RecyclerView) = pos == (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        outRect.top = if (edges && pos == 0) 1 else 0
        outRect.bottom = if (edges || !isLast(pos, parent)) 1 else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(v)
            val l = v.left.toFloat()
            val r = v.right.toFloat()
            if (edges && pos == 0) c.drawRect(l, v.top - 1f, r, v.top.toFloat(), paint)
            if (edges || !isLast(pos, parent)) c.drawRect(l, v.bottom.toFloat(), r, v.bottom + 1f, paint)
        }
    }
}

/** Full-screen window with a transparent background (the dialog's layout draws everything). */
fun setDialogFragmentTranslucent(dialog: Dialog?) {
    dialog?.window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

/** Transparent full-width window at the bottom of the screen, animated with the animId style. */
fun setDialogFragmentTransparent(dialog: Dialog?, animId: Int) {
    dialog?.window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.BOTTOM)
        setWindowAnimations(animId)
    }
}
