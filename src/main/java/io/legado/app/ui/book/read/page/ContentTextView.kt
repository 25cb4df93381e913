/*
 * Renders laid-out reader pages onto a plain View. The scroll offset is kept in pageOffset and
 * mirrored into each page's scrolled field. When the offset is negative, the following page is
 * painted one view height lower so the two pages join. A size change goes to ChapterProvider, and
 * if it reports a new text area the current chapter is laid out again.
 */
package io.legado.app.ui.book.read.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import io.legado.app.service.help.ReadBook
import io.legado.app.ui.book.read.page.entities.TextPage
import io.legado.app.ui.book.read.page.provider.ChapterProvider
import io.legado.app.ui.book.read.page.provider.TextPageFactory

/**
 * Draws the text lines of [textPage], moved by [pageOffset] (scroll mode, then [nextPage] is drawn
 * below it). Its size is the text area that ChapterProvider lays chapters out for.
 */
class ContentTextView(context: Context) : View(context) {

    var textPage = TextPage()
        set(value) {
            // A newly set page takes over the current offset, so its scrolled value matches where
            // it is drawn.
            field = value
            value.scrolled = -pageOffset
        }
    var nextPage: TextPage? = null
    var pageOffset = 0f
        set(value) {
            field = value
            textPage.scrolled = -value
        }
    private val aloudColor = Color.parseColor("#3991F0")

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (ChapterProvider.upViewSize(w, h)) ReadBook.loadContent(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawPage(canvas, textPage, pageOffset)
        // Example: with height 1000 and pageOffset -300, textPage is drawn 300 px higher and
        // nextPage starts at y 700.
        if (pageOffset < 0) nextPage?.let { drawPage(canvas, it, pageOffset + height) }
    }

    private fun drawPage(canvas: Canvas, page: TextPage, dy: Float) {
        val x = ChapterProvider.paddingLeft
        if (page.lines.isEmpty()) {
            canvas.drawText(page.text, x, height / 2f + dy, ChapterProvider.contentPaint)
            return
        }
        page.lines.forEach { line ->
            val paint = if (line.isTitle) ChapterProvider.titlePaint else ChapterProvider.contentPaint
            // The title and content paints are shared by all lines, so the read-aloud colour is
            // set only for this line and the old colour is put back after drawing it.
            val color = paint.color
            if (line.isReadAloud) paint.color = aloudColor
            canvas.drawText(line.text, x, line.baseline + dy, paint)
            paint.color = color
        }
    }

    /** Implemented by the reader activity. */
    interface CallBack {
        fun upSelectedStart(x: Float, y: Float, top: Float)
        fun upSelectedEnd(x: Float, y: Float)
        fun onCancelSelect()
        val headerHeight: Int
        val pageFactory: TextPageFactory
        val isScroll: Boolean
    }
}
