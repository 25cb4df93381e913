package io.legado.app.xnovel.work.manager

import androidx.lifecycle.LifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.NovelBook

/**
 * Downloads whole books (chapter after chapter) into the chapter cache and posts the progress
 * as "BOOK_DOWNLOAD_PROGRESS" (BookDownLoadStatus).
 */
object BookDownLoadManager {

    private var owner: LifecycleOwner? = null

    /** [activity] guards the chapter-list requests (the main screen). */
    fun init(activity: LifecycleOwner) {
        owner = activity
    }

    fun getBookUrl(book: NovelBook): String =
        LoadManager.getBookUrl(book.id.toString(), SpBookStatusManager.getCurrentBookStatus(book.id).source_id)

    /**
     * The book's chapter list from the server for its chosen source. Third-party sources are
     * not supported yet and fail.
     */
    fun getBookChapterList(book: NovelBook, success: (List<BookChapter>) -> Unit, fail: () -> Unit) {
        val owner = owner ?: return fail()
        val status = SpBookStatusManager.getCurrentBookStatus(book.id)
        val internalId = if (status.internal_book_id > 0) status.internal_book_id else book.internal_book_id
        if (status.source_id != LoadManager.MAIN_SOURCE && internalId <= 0) return fail()
        val url = getBookUrl(book)
        OkApi.book_chapterList(if (internalId > 0) internalId else book.id, owner, { items ->
            success(LoadManager.chapterRows(url, items))
        }, fail)
    }

    /** Downloads the uncached ones of [chapters] in order; stops at the first failure. */
    fun downBook(book: Book, downFromId: Int, chapters: List<BookChapter>) {
        val list = chapters.filter { it.tagBookChapter.itemType != 1 }
        if (list.isEmpty()) return
        val novelBook = NovelBook().apply {
            name = book.name
            source_name = book.latestChapterTitle ?: book.originName
        }
        next(book, LoadManager.contentBookId(downFromId, book), list, 0, novelBook)
    }

    private fun next(book: Book, bookId: Int, list: List<BookChapter>, from: Int, novelBook: NovelBook) {
        var i = from
        while (i < list.size && LoadUtil.isExistsWithHasContent(book, list[i])) i++
        post(novelBook, i, list.size)
        if (i >= list.size) return
        OkApi.book_chapterContent(bookId, list[i].tagBookChapter.id, null, { text ->
            LoadManager.saveChapter(book, list[i], text)
            next(book, bookId, list, i + 1, novelBook)
        })
    }

    private fun post(book: NovelBook, index: Int, total: Int) {
        LiveEventBus.get<BookDownLoadStatus>("BOOK_DOWNLOAD_PROGRESS").post(BookDownLoadStatus(book, index, total))
    }
}
