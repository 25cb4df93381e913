package io.legado.app.ui.book.read.page.provider

import io.legado.app.service.help.ReadBook
import io.legado.app.ui.book.read.page.entities.TextPage

/** The pages around the current reading position of ReadBook, and moving between them. */
class TextPageFactory {

    private val pageIndex: Int get() = ReadBook.durPageIndex()

    fun hasNext(): Boolean = ReadBook.curTextChapter?.let {
        pageIndex < it.lastIndex || ReadBook.durChapterIndex < ReadBook.chapterSize - 1
    } ?: false

    fun hasPrev(): Boolean = ReadBook.curTextChapter != null && (pageIndex > 0 || ReadBook.durChapterIndex > 0)

    fun moveToNext(upContent: Boolean): Boolean {
        val chapter = ReadBook.curTextChapter
        if (!hasNext() || chapter == null) return false
        if (pageIndex < chapter.lastIndex) ReadBook.setPageIndex(pageIndex + 1)
        else ReadBook.moveToNextChapter(upContent)
        return true
    }

    fun moveToPrev(upContent: Boolean): Boolean {
        if (!hasPrev()) return false
        if (pageIndex > 0) ReadBook.setPageIndex(pageIndex - 1)
        else ReadBook.moveToPrevChapter(upContent)
        return true
    }

    /** The current page; a text-only page with ReadBook.msg (or "loading") while there is none. */
    val curPage: TextPage
        get() = ReadBook.curTextChapter?.page(pageIndex) ?: TextPage(text = ReadBook.msg ?: "加载中…")

    val nextPage: TextPage?
        get() = ReadBook.curTextChapter?.page(pageIndex + 1)
}
