/*
 * Builds a frame with a fixed-height header and footer bar around a ContentTextView and keeps them
 * in step with the page, style, time and battery. In scroll mode, scroll moves the text and asks
 * ReadView to fill the neighbouring page when an edge is crossed. The margins depend on the status
 * bar setting, so upStatusBar must run again after that setting changes.
 */
package io.legado.app.ui.book.read.page

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import io.legado.app.help.ReadBookConfig
import io.legado.app.ui.book.read.page.entities.PageDirection
import io.legado.app.ui.book.read.page.entities.TextPage
import io.legado.app.utils.statusBarHeight
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One page on screen: chapter title on top, the text, and page / time / battery at the bottom. */
class PageView(context: Context, private val readView: ReadView) : FrameLayout(context) {

    private val density = resources.displayMetrics.density
    /**
     * bar adds each TextView to this frame while the property is initialised, before init adds the
     * content view.
     */
    private val tvHeader = bar(Gravity.TOP)
    private val tvFooter = bar(Gravity.BOTTOM)
    private val contentView = ContentTextView(context)
    private var statusPadding = 0
    private var time = ""
    private var battery = 100

    val textPage: TextPage get() = contentView.textPage
    /**
     * Example: with a 24 px status bar and density 2, the header is 24 + 60 = 84 px, which
     * upStatusBar uses as the content's top margin.
     */
    val headerHeight: Int get() = statusPadding + (BAR_DP * density).toInt()
    val contentHeight: Int get() = contentView.height

    init {
        addView(contentView)
        upStatusBar(ReadBookConfig.hideStatusBar)
        upStyle()
        upTime()
    }

    private fun bar(gravity: Int) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        this.gravity = Gravity.CENTER_VERTICAL
        setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
        maxLines = 1
        addView(this, LayoutParams(LayoutParams.MATCH_PARENT, (BAR_DP * density).toInt(), gravity))
    }

    fun setContent(page: TextPage, nextPage: TextPage?, resetPageOffset: Boolean) {
        contentView.textPage = page
        contentView.nextPage = nextPage
        if (resetPageOffset) contentView.pageOffset = 0f
        tvHeader.text = page.title
        upFooter()
        contentView.invalidate()
    }

    fun updateTitle(title: String) {
        tvHeader.text = title
    }

    /** Moves the text by [dy] px (scroll mode), turning to the next or previous page past its edge. */
    fun scroll(dy: Int) {
        val height = contentView.height.toFloat()
        if (height <= 0) return
        var offset = contentView.pageOffset + dy
        // Example with a 1000 px page: an offset of -1040 turns to the next page and becomes -40,
        // or snaps back to 0 if there is no next page. A positive offset likewise turns back a
        // page and becomes offset - height, so the previous page shows near its bottom.
        if (offset <= -height) offset = if (readView.fillPage(PageDirection.NEXT)) offset + height else 0f
        if (offset > 0) offset = if (readView.fillPage(PageDirection.PREV)) offset - height else 0f
        contentView.pageOffset = offset
        contentView.invalidate()
    }

    fun resetPageOffset() {
        contentView.pageOffset = 0f
        contentView.invalidate()
    }

    /** With the system status bar shown the page starts below it. */
    fun upStatusBar(hideStatusBar: Boolean) {
        statusPadding = if (hideStatusBar) 0 else context.statusBarHeight
        (tvHeader.layoutParams as LayoutParams).topMargin = statusPadding
        contentView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            topMargin = headerHeight
            bottomMargin = (BAR_DP * density).toInt()
        }
        requestLayout()
    }

    fun upStyle() {
        val color = ReadBookConfig.config.curTextColor()
        tvHeader.setTextColor(color)
        tvFooter.setTextColor(color)
        contentView.invalidate()
    }

    fun upTime() {
        time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        upFooter()
    }

    fun upBattery(level: Int) {
        battery = level
        upFooter()
    }

    private fun upFooter() {
        val page = contentView.textPage
        // page.index is 0-based, so the third of 12 pages reads 3/12; a page with no page count
        // shows no progress.
        val progress = if (page.pageSize > 0) "${page.index + 1}/${page.pageSize}" else ""
        tvFooter.text = "$progress    $time    电量 $battery%"
    }

    fun invalidateContent() = contentView.invalidate()

    private companion object {
        const val BAR_DP = 30
    }
}
