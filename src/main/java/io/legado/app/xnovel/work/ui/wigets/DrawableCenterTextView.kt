/*
 * Draws the text and its left drawable as one centred block by shifting the canvas before the
 * normal drawing.
 */
package io.legado.app.xnovel.work.ui.wigets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** TextView that centres its left drawable together with the text. */
class DrawableCenterTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val left = compoundDrawables[0]
        if (left != null) {
            // Start gravity makes the block begin at the left padding. The shift then centres it:
            // a free width of 300 and content of 100 translate by 100.
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            val content = paint.measureText(text.toString()) + compoundDrawablePadding + left.intrinsicWidth
            canvas.translate((width - paddingLeft - paddingRight - content) / 2, 0f)
        }
        super.onDraw(canvas)
    }
}
