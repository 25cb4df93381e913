package io.legado.app.xnovel.work.manager

import androidx.lifecycle.LifecycleOwner
import io.legado.app.data.appDb
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.xnovel.core.utils.LoggerUtil
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.ChapterItem

/**
 * Fetches chapter texts of the app's own server (OkApi.book_chapterContent) into the chapter
 * files (BookChapter.getBookFile) and records the chapter rows, so ReadBook can read them.
 */
class LoadManager(private val owner: LifecycleOwner) {

    /** Told about chapters that [preloadBackgroundDownload] fetched. */
    val callbacks: MutableList<LoadCallback> = mutableListOf()
    private val preloading = hashSetOf<String>()

    /** Fetches [chapter]'s text; [success] runs once it is saved, [fail] when the server gave none. */
    fun load(bookId: Int, book: Book, chapter: BookChapter, success: () -> Unit, fail: () -> Unit) {
        fetch(bookId, book, chapter, { text ->
            saveChapter(book, chapter, text)
            success()
        }, fail)
    }

    /** A third-party chapter's text comes from its site page (content_selector of the source's rule). */
    private fun fetch(bookId: Int, book: Book, chapter: BookChapter, ok: (String) -> Unit, fail: () -> Unit) {
        val url = SwitchSourceManager.chapterUrl(book, chapter)
            ?: return OkApi.book_chapterContent(contentBookId(bookId, book), chapter.tagBookChapter.id, owner, ok, fail)
        val rule = SwitchSourceManager.rule(SpBookStatusManager.getCurrentBookStatus(bookId).source_id)
        SwitchSourceManager.page(url, owner) { doc ->
            val el = rule?.let { doc?.selectFirst(it.get("content_selector").asString) }
            if (el == null) fail() else ok(el.select("p").eachText().joinToString("\n").ifEmpty { el.text() })
        }
    }

    /** Fetches, in the background, the uncached ones of [chapter] and the next [PRELOAD] chapters. */
    fun preloadBackgroundDownload(bookId: Int, book: Book, chapter: BookChapter, chapters: List<BookChapter>) {
        val from = chapters.indexOf(chapter).coerceAtLeast(0)
        chapters.drop(from).take(PRELOAD + 1)
            .filter { it.tagBookChapter.itemType != 1 && !LoadUtil.isExistsWithHasContent(book, it) }
            .forEach { item ->
                val key = item.getBookFile(book).path
                if (!preloading.add(key)) return@forEach
                fetch(bookId, book, item, { text ->
                    preloading.remove(key)
                    saveChapter(book, item, text)
                    callbacks.toList().forEach { it.onDownloadSuccessful(item) }
                }, { preloading.remove(key) })
            }
    }

    interface LoadCallback {
        fun onDownloadSuccessful(chapter: BookChapter)
    }

    companion object {
        /** source_id of the app's own server. */
        const val MAIN_SOURCE = 0
        const val MAIN_SOURCE_NAME = "平台书源"
        private const val PRELOAD = 2

        /** Key of a book's row and cache: the book id and the chosen source. */
        fun getBookUrl(bookId: String, sourceId: Int): String = "book://$bookId/$sourceId"

        /** The source of a [getBookUrl] key. */
        fun sourceId(bookUrl: String): Int = bookUrl.substringAfterLast('/').toInt()

        /** The server id to fetch texts with: the book's internal id when it has one. */
        fun contentBookId(bookId: Int, book: Book): Int =
            if (book.internal_book_id > 0) book.internal_book_id else bookId

        /** The chapter rows of a server chapter list: index = position in the list. */
        fun chapterRows(bookUrl: String, items: List<ChapterItem>): List<BookChapter> =
            items.mapIndexed { i, item -> BookChapter(bookUrl, i, item.name, item) }

        /** Stores [items] as the chapters of [bookUrl] and returns the rows. */
        fun saveChapterList(bookUrl: String, items: List<ChapterItem>): List<BookChapter> =
            chapterRows(bookUrl, items).also { appDb.bookChapterDao.insert(*it.toTypedArray()) }

        /** Writes the text to the chapter file and stores the chapter row. */
        fun saveChapter(book: Book, chapter: BookChapter, text: String) {
            runCatching {
                val file = chapter.getBookFile(book)
                file.parentFile?.mkdirs()
                file.writeText(text)
                appDb.bookChapterDao.insert(chapter.copy(bookUrl = book.bookUrl))
            }.onFailure { LoggerUtil.onKotlinFailure(it) }
        }
    }
}
