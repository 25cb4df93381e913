/*
 * Checks chapter caching from the shelf's book menu and from the reader's cache tab. setUp keeps
 * the server, empties the database and subscribes record to the download-progress bus, so each
 * progress event adds a percent to percents. shelf, cell and download press the real views. texts
 * and cached compare the server's chapter texts with the cached chapter files, both keyed by
 * chapter id.
 */
package io.legado.app

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.numberprogressbar.NumberProgressBar
import com.google.gson.JsonPrimitive
import com.jeremyliao.liveeventbus.LiveEventBus
import io.legado.app.data.appDb
import io.legado.app.data.entities.Book
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.dbtables.TBNovelBookUtil
import io.legado.app.xnovel.work.manager.*
import io.legado.app.xnovel.work.ui.dialogs.*
import io.legado.app.xnovel.work.ui.fragments.NavTabSjFragment
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import xnovel.server.SITE_MARK
import xnovel.server.StubServer

/** Caching a book's chapters from the shelf's book menu and from the reader's cache tab. */
@RunWith(RobolectricTestRunner::class)
class CacheTest {
    @After
    fun settleBackground() = settle()

    private lateinit var server: StubServer
    private val percents = mutableListOf<Int>()
    /**
     * Integer division turns each event into a whole percent. With a totalSize of 3, indexes 1, 2
     * and 3 give 33, 66 and 100, the list asserted in the reader test.
     */
    private val record = Observer<BookDownLoadStatus> { percents += it.index * 100 / it.totalSize }
    /**
     * The channel is fetched on each access, so observeForever and removeObserver work through the
     * same record observer.
     */
    private val bus get() = LiveEventBus.get<BookDownLoadStatus>("BOOK_DOWNLOAD_PROGRESS")

    @Before
    fun setUp() = run { server = useServer(); appDb.clearAllTables(); bus.observeForever(record) }

    @After
    fun tearDown() = bus.removeObserver(record)

    /**
     * first throws if the server has no book with this id. That is why shelf names book 999
     * itself.
     */
    private fun name(id: Int) = server.state.books.first { it.id == id }.name

    /** The server's texts and the cached files' texts of book [id], by chapter id. */
    private fun texts(id: Int) = server.state.books.first { it.id == id }.readable.associate { it.id to it.text }
    /**
     * Builds the Book for source 0, lists its chapters from the database and keeps only those
     * whose files exist. A chapter that has not been cached yet is missing from the map instead of
     * showing up as empty text.
     */
    private fun cached(id: Int): Map<Int, String> {
        val book = Book(LoadManager.getBookUrl("$id", 0), name(id))
        return appDb.bookChapterDao.getChapterList(book.bookUrl).map { it.tagBookChapter.id to it.getBookFile(book) }
            .filter { it.second.exists() }.associate { it.first to it.second.readText() }
    }

    /** The shelf with these books on it. */
    private fun shelf(vararg ids: Int): NavTabSjFragment {
        // Each id becomes a shelf entry before the main activity is built, so the shelf shows it
        // on first load. Book 999 is not on the server and gets a fixed name.
        ids.forEach { id -> TBNovelBookUtil.saveIfNotExist(NovelBook().also { it.id = id; it.name = if (id == 999) "无此书" else name(id) }) }
        val main = Robolectric.buildActivity(NovelMainActivity::class.java).setup().get(); idle()
        return main.supportFragmentManager.fragments.filterIsInstance<NavTabSjFragment>().single()
    }

    /** The shelf cell of [book] (laid out anew). */
    private fun cell(sj: NavTabSjFragment, book: String): View {
        // Measuring and laying out again on every call rebinds the visible cells, so the returned
        // cell shows the latest progress text.
        val rv = sj.requireView().findViewById<RecyclerView>(R.id.recyclerview).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        return (0 until rv.childCount).map(rv::getChildAt).first { it.findViewById<TextView>(R.id.sj_name)?.text == book }
    }

    /** The book menu's 缓存, which shows the wait dialog. */
    private fun download(sj: NavTabSjFragment, book: String) {
        val fm = sj.childFragmentManager
        cell(sj, book).findViewById<View>(R.id.option_more).performClick(); idle()
        // more_4 is the menu's cache entry. The last menu dialog is used because earlier menus may
        // still be in the fragment list.
        fm.fragments.filterIsInstance<BookItemMoreSettingDialog>().last().requireView().findViewById<View>(R.id.more_4).performClick()
        // Pending transactions are run first so the WaitDialog is already in the fragment list
        // when the check runs.
        fm.executePendingTransactions(); assertTrue(fm.fragments.any { it is WaitDialog })
    }

    @Test
    fun shelfDownloadCachesABookNeverOpenedShowsItsProgressAndAFailureClosesTheWait() {
        val sj = shelf(102, 999)
        val fm = sj.childFragmentManager
        download(sj, name(102))
        val lines = mutableSetOf<String>()
        // Every info text seen while waiting is kept, so a passing progress line can be checked
        // afterwards.
        waitUntil("progress 100") { lines += cell(sj, name(102)).findViewById<TextView>(R.id.sj_info).text.toString(); percents.lastOrNull() == 100 }
        // The pattern allows only one or two digits, so it matches a progress line from 0% to 99%
        // and never the final 100%.
        assertTrue(lines.toString(), lines.any { Regex("缓存中 \\d{1,2}%").matches(it) })
        assertFalse(cell(sj, name(102)).findViewById<TextView>(R.id.sj_info).text.startsWith("缓存中"))
        assertEquals(texts(102), cached(102))
        assertTrue(fm.fragments.none { it is WaitDialog })
        // Book 999 does not exist on the server, so its cache fails; the test only waits for the
        // wait dialog to close.
        download(sj, "无此书")
        waitUntil("wait dialog closed") { fm.fragments.none { it is WaitDialog } }
    }

    @Test
    fun shelfDownloadOfABookReadOnTheSiteCachesTheSiteTextsThatTheReaderThenShowsOffline() {
        // Records book 201 against source 2. The URL built from source 2 further down then names
        // the same cached book.
        SpBookStatusManager.update(201, 2, "青云书阁", 0)
        download(shelf(201), name(201))
        waitUntil("progress 100") { percents.lastOrNull() == 100 }
        val book = Book(LoadManager.getBookUrl("201", 2), name(201))
        val texts = appDb.bookChapterDao.getChapterList(book.bookUrl).map { it.getBookFile(book).readText() }
        // Every cached line should carry SITE_MARK in front of the server's line, so the text came
        // from the site and not from the main source.
        assertEquals(texts(201).values.map { t -> t.lines().joinToString("\n") { SITE_MARK + it } }, texts)
        // The book is taken off the site's book list so the reader cannot fetch it. The finally
        // block puts it back even if the assertion fails, so the shared server state stays the
        // same for other tests.
        val siteBooks = server.state.rules[0].getAsJsonArray("books")
        siteBooks.remove(JsonPrimitive(201))
        try {
            assertTrue(openReader(201, name(201)).get().findViewById<ReadView>(R.id.read_view).curPage.textPage.text.contains(SITE_MARK))
        } finally {
            siteBooks.add(201)
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun readerCacheTabCachesTheNextChaptersShowsProgressAndFlagsThemInTheDrawer() {
        val a = openReader(101, name(101)).get()
        // Opening the reader caches the first two chapters by itself.
        waitUntil("preload") { cached(101).keys == setOf(10101, 10102) }
        val book = appDb.bookDao.getBook(LoadManager.getBookUrl("101", 0))!!
        // Deleting chapter index 2 makes the cache tab fetch that chapter again.
        appDb.bookChapterDao.getChapter(book.bookUrl, 2)!!.getBookFile(book).delete()
        a.findViewById<View>(R.id.tab_cache).performClick(); idle()
        a.supportFragmentManager.fragments.filterIsInstance<DownloadBookDialogFragment>().single().requireView()
            .findViewById<View>(R.id.tv_download_50).performClick()
        waitUntil("progress 100") { percents.lastOrNull() == 100 }
        // Exactly three progress events arrive, ending at 100.
        assertEquals(listOf(33, 66, 100), percents)
        assertEquals(texts(101), cached(101))
        assertEquals(100, a.findViewById<NumberProgressBar>(R.id.download_progressbar).progress)
        assertEquals(LoadManager.MAIN_SOURCE_NAME, a.findViewById<TextView>(R.id.download_source).text.toString())
        // When caching ends, the progress area is hidden again but keeps its final values.
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.download_layout).visibility)
        a.findViewById<View>(R.id.tab_chapter).performClick()
        val list = a.findViewById<RecyclerView>(R.id.recyclerview)
        // The test waits until the drawer is shown and row 3 is bound before reading the rows.
        waitUntil("drawer rows") { a.findViewById<View>(R.id.list_layout).visibility == View.VISIBLE && list.findViewHolderForAdapterPosition(3) != null }
        // Rows 1 to 3 show their status mark, which flags each of those chapters as cached.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE),
            (1..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.status_text).visibility })
    }
}
