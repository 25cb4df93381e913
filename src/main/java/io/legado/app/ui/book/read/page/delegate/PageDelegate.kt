package io.legado.app.ui.book.read.page.delegate

import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.ui.book.read.page.entities.PageDirection

/** Turns whole pages (every page mode but scrolling). */
open class PageDelegate(protected val readView: ReadView) {

    /** True when the last touch turn was called off (a swipe too short to turn). */
    var isCancel = false

    open fun keyTurnPage(direction: PageDirection) {
        if (direction != PageDirection.NONE) readView.fillPage(direction)
    }
}

/** Scroll mode: a key moves the text by one screen. */
class ScrollPageDelegate(readView: ReadView) : PageDelegate(readView) {

    override fun keyTurnPage(direction: PageDirection) {
        val height = readView.curPage.contentHeight
        when (direction) {
            PageDirection.NEXT -> readView.curPage.scroll(-height)
            PageDirection.PREV -> readView.curPage.scroll(height)
            PageDirection.NONE -> Unit
        }
    }
}
