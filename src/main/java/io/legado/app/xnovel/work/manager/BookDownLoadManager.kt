package io.legado.app.xnovel.work.manager

import androidx.lifecycle.LifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus
import io.legado.app.data.appDb
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.xnovel.core.CoreAppOwner
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.ChapterItem
import io.legado.app.xnovel.work.api.resp.NovelBook

/**
 * Downloads whole books (chapter after chapter) into the chapter cache and posts the progress
 * as "BOOK_DOWNLOAD_PROGRESS" (BookDownLoadStatus).
 */
object BookDownLoadManager {

    private var owner: LifecycleOwner? = null
    private val loader by lazy { LoadManager(CoreAppOwner()) }

    /** The last posted progress (percent) of each book being cached, by book name (gone when it failed). */
    val percent = mutableMapOf<String, Int>()

    /** [activity] guards the chapter-list requests (the main screen). */
    fun init(activity: LifecycleOwner) {
        owner = activity
    }

    fun getBookUrl(book: NovelBook): String =
        LoadManager.getBookUrl(book.id.toString(), SpBookStatusManager.getCurrentBookStatus(book.id).source_id)

    /**
     * The book's chapter list for its chosen source: from the server, or for a third-party site from its
     * list page (as the reader gets it; the book and its chapter rows are then stored for the reader).
     */
    fun getBookChapterList(book: NovelBook, success: (List<BookChapter>) -> Unit, fail: () -> Unit) {
        val owner = owner ?: return fail()
        val status = SpBookStatusManager.getCurrentBookStatus(book.id)
        val internalId = if (status.internal_book_id > 0) status.internal_book_id else book.internal_book_id
        val url = getBookUrl(book)
        if (status.source_id != LoadManager.MAIN_SOURCE && internalId <= 0) return OkApi.book_source(book.id, owner) { sources ->
            val source = sources.list.lastOrNull { it.source_id == status.source_id } ?: return@book_source fail()
            SwitchSourceManager.siteChapterList(source.chapter_list_url, status.source_id, owner) { links ->
                if (links.isEmpty()) return@siteChapterList fail()
                val stored = appDb.bookDao.getBook(url) ?: Book(url, book.name, originName = source.name).also { appDb.bookDao.insert(it) }
                SwitchSourceManager.saveChapterUrls(stored, links)
                success(LoadManager.saveChapterList(url, links.map { ChapterItem(0, it.text()) }))
            }
        }
        OkApi.book_chapterList(if (internalId > 0) internalId else book.id, owner, { items ->
            success(LoadManager.chapterRows(url, items))
        }, fail)
    }

    /** Downloads the uncached ones of [chapters] in order; stops at the first failure. */
    fun downBook(book: Book, bookId: Int, chapters: List<BookChapter>) {
        val list = chapters.filter { it.tagBookChapter.itemType != 1 }
        if (list.isEmpty()) return
        val novelBook = NovelBook().apply {
            name = book.name
            source_name = book.latestChapterTitle ?: book.originName
        }
        next(book, bookId, list, 0, novelBook)
    }

    private fun next(book: Book, bookId: Int, list: List<BookChapter>, from: Int, novelBook: NovelBook) {
        var i = from
        while (i < list.size && LoadUtil.isExistsWithHasContent(book, list[i])) i++
        post(novelBook, i, list.size)
        if (i >= list.size) return
        loader.load(bookId, book, list[i], { next(book, bookId, list, i + 1, novelBook) }, { percent.remove(book.name) })
    }

    private fun post(book: NovelBook, index: Int, total: Int) {
        percent[book.name] = index * 100 / total
        LiveEventBus.get<BookDownLoadStatus>("BOOK_DOWNLOAD_PROGRESS").post(BookDownLoadStatus(book, index, total))
    }
}
