package io.legado.app.xnovel.work.manager

import androidx.lifecycle.LifecycleOwner
import io.legado.app.data.appDb
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.ui.book.read.pure.PureReadBookContext
import io.legado.app.xnovel.core.utils.LoggerUtil
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.ChapterItem

/**
 * Loads the chapter list of the source the reader switched to and hands back
 * (book, chapters, server chapter items). The chapter rows are stored for ReadBook.
 */
class SwitchSourceManager(private val owner: LifecycleOwner, private val context: PureReadBookContext) {

    /** A source on the app's own server: the list comes from OkApi.book_chapterList. */
    fun switchServerChapterList(
        sourceName: String,
        internalBookId: Int,
        callback: (Triple<Book, List<BookChapter>, List<ChapterItem>>) -> Unit
    ) {
        val queryId = if (internalBookId > 0) internalBookId else context.bookId
        OkApi.book_chapterList(queryId, owner) { items ->
            val book = (appDb.bookDao.getBook(context.bookUrl) ?: context.insertBook(sourceName)).apply {
                originName = sourceName
                internal_book_id = internalBookId
            }
            appDb.bookDao.insert(book)
            val chapters = items.mapIndexed { i, item -> BookChapter(book.bookUrl, i, item.name, item) }
            appDb.bookChapterDao.insert(*chapters.toTypedArray())
            callback(Triple(book, chapters, items))
        }
    }

    /**
     * A third-party site, read from [url] with the stored source rules. Not done yet (a later
     * issue): the callback is not called.
     */
    fun switchJsoupChapterList(
        url: String,
        sourceId: Int,
        sourceName: String,
        internalBookId: Int,
        callback: (Triple<Book, List<BookChapter>, List<ChapterItem>>) -> Unit
    ) {
        LoggerUtil.out("switchJsoupChapterList: third-party source $sourceId ($sourceName) is not supported yet, url=$url")
    }
}
