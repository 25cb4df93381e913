package io.legado.app.xnovel.work.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.legado.app.data.appDb
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.ui.book.read.pure.PureReadBookContext
import io.legado.app.help.BookHelp
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.ChapterItem
import io.legado.app.xnovel.work.utils.SPUtil
import io.legado.app.xnovel.work.utils.showChapterListFailedToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import java.io.File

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
        OkApi.book_chapterList(queryId, owner) { items -> callback(store(sourceName, internalBookId, items)) }
    }

    /** A third-party site: the chapter links on [url], picked by the stored rule of [sourceId]; [fail] when there are none. */
    fun switchJsoupChapterList(
        url: String,
        sourceId: Int,
        sourceName: String,
        internalBookId: Int,
        fail: () -> Unit = {},
        callback: (Triple<Book, List<BookChapter>, List<ChapterItem>>) -> Unit
    ) {
        siteChapterList(url, sourceId, owner) { links ->
            if (links.isEmpty()) return@siteChapterList run { showChapterListFailedToast(url); fail() }
            val result = store(sourceName, internalBookId, links.map { ChapterItem(0, it.text()) })
            saveChapterUrls(result.first, links)
            callback(result)
        }
    }

    /** Stores the book row (under the new source's name and internal id) and its chapter rows. */
    private fun store(sourceName: String, internalBookId: Int, items: List<ChapterItem>): Triple<Book, List<BookChapter>, List<ChapterItem>> {
        val book = (appDb.bookDao.getBook(context.bookUrl) ?: context.insertBook(sourceName)).apply {
            originName = sourceName
            internal_book_id = internalBookId
        }
        appDb.bookDao.insert(book)
        return Triple(book, LoadManager.saveChapterList(book.bookUrl, items), items)
    }

    companion object {
        /** The stored rule (SPUtil.get_rule_list) of [sourceId]. */
        fun rule(sourceId: Int): JsonObject? = runCatching {
            JsonParser.parseString(SPUtil.get_rule_list()).asJsonArray.map { it.asJsonObject }
                .find { it.get("source_id").asInt == sourceId }
        }.getOrNull()

        /** The site's page URLs of a third-party book's chapters, one per line by index. */
        private fun urlFile(book: Book) = File(BookHelp.getBookCacheFile(book), "%08x.urls".format(book.bookUrl.hashCode()))

        /** Stores the pages of [links] (by index) as [book]'s chapter pages, for [chapterUrl]. */
        fun saveChapterUrls(book: Book, links: List<Element>) =
            urlFile(book).run { parentFile?.mkdirs(); writeText(links.joinToString("\n") { it.absUrl("href") }) }

        /** The chapter links on a site's list page [url], picked by [sourceId]'s stored rule (empty when none). */
        fun siteChapterList(url: String, sourceId: Int, owner: LifecycleOwner?, done: (List<Element>) -> Unit) =
            page(url, owner) { doc -> done(rule(sourceId)?.let { doc?.select(it.get("chapter_list_selector").asString) }.orEmpty()) }

        fun chapterUrl(book: Book, chapter: BookChapter): String? =
            urlFile(book).takeIf { it.exists() }?.readLines()?.getOrNull(chapter.index)

        /** Fetches [url] off the main thread; [done] gets the page (null on failure) while [owner] lives. */
        fun page(url: String, owner: LifecycleOwner?, done: (Document?) -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                val doc = runCatching { Jsoup.connect(url).get() }.getOrNull()
                withContext(Dispatchers.Main) { if (owner?.lifecycle?.currentState != Lifecycle.State.DESTROYED) done(doc) }
            }
        }
    }
}
