package io.legado.app

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.numberprogressbar.NumberProgressBar
import com.jeremyliao.liveeventbus.LiveEventBus
import io.legado.app.data.appDb
import io.legado.app.data.entities.Book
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
import xnovel.server.StubServer

/** Caching a book's chapters from the shelf's book menu and from the reader's cache tab. */
@RunWith(RobolectricTestRunner::class)
class CacheTest {
    private lateinit var server: StubServer
    private val percents = mutableListOf<Int>()
    private val record = Observer<BookDownLoadStatus> { percents += it.index * 100 / it.totalSize }
    private val bus get() = LiveEventBus.get<BookDownLoadStatus>("BOOK_DOWNLOAD_PROGRESS")

    @Before
    fun setUp() = run { server = useServer(); appDb.clearAllTables(); bus.observeForever(record) }

    @After
    fun tearDown() = bus.removeObserver(record)

    private fun name(id: Int) = server.state.books.first { it.id == id }.name

    /** The server's texts and the cached files' texts of book [id], by chapter id. */
    private fun texts(id: Int) = server.state.books.first { it.id == id }.readable.associate { it.id to it.text }
    private fun cached(id: Int): Map<Int, String> {
        val book = Book(LoadManager.getBookUrl("$id", 0), name(id))
        return appDb.bookChapterDao.getChapterList(book.bookUrl).map { it.tagBookChapter.id to it.getBookFile(book) }
            .filter { it.second.exists() }.associate { it.first to it.second.readText() }
    }

    @Test
    fun shelfDownloadCachesABookNeverOpenedAndAFailureClosesTheWait() {
        TBNovelBookUtil.saveIfNotExist(NovelBook().also { it.id = 102; it.name = name(102) })
        TBNovelBookUtil.saveIfNotExist(NovelBook().also { it.id = 999; it.name = "无此书" })
        val main = Robolectric.buildActivity(NovelMainActivity::class.java).setup().get(); idle()
        val sj = main.supportFragmentManager.fragments.filterIsInstance<NavTabSjFragment>().single()
        val fm = sj.childFragmentManager
        fun download(book: String) {
            val rv = sj.requireView().findViewById<RecyclerView>(R.id.recyclerview)
            (0 until rv.childCount).map(rv::getChildAt).first { it.findViewById<TextView>(R.id.sj_name)?.text == book }
                .findViewById<View>(R.id.option_more).performClick(); idle()
            fm.fragments.filterIsInstance<BookItemMoreSettingDialog>().last().requireView().findViewById<View>(R.id.more_4).performClick()
            fm.executePendingTransactions(); assertTrue(fm.fragments.any { it is WaitDialog })
        }
        download(name(102))
        waitUntil("progress 100") { percents.lastOrNull() == 100 }
        assertEquals(texts(102), cached(102))
        assertTrue(fm.fragments.none { it is WaitDialog })
        download("无此书")
        waitUntil("wait dialog closed") { fm.fragments.none { it is WaitDialog } }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun readerCacheTabCachesTheNextChaptersShowsProgressAndFlagsThemInTheDrawer() {
        val a = openReader(101, name(101)).get()
        waitUntil("preload") { cached(101).keys == setOf(10101, 10102) }
        val book = appDb.bookDao.getBook(LoadManager.getBookUrl("101", 0))!!
        appDb.bookChapterDao.getChapter(book.bookUrl, 2)!!.getBookFile(book).delete()
        a.findViewById<View>(R.id.tab_cache).performClick(); idle()
        a.supportFragmentManager.fragments.filterIsInstance<DownloadBookDialogFragment>().single().requireView()
            .findViewById<View>(R.id.tv_download_50).performClick()
        waitUntil("progress 100") { percents.lastOrNull() == 100 }
        assertEquals(listOf(33, 66, 100), percents)
        assertEquals(texts(101), cached(101))
        assertEquals(100, a.findViewById<NumberProgressBar>(R.id.download_progressbar).progress)
        assertEquals(LoadManager.MAIN_SOURCE_NAME, a.findViewById<TextView>(R.id.download_source).text.toString())
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.download_layout).visibility)
        a.findViewById<View>(R.id.tab_chapter).performClick()
        val list = a.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("drawer rows") { a.findViewById<View>(R.id.list_layout).visibility == View.VISIBLE && list.findViewHolderForAdapterPosition(3) != null }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE),
            (1..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.status_text).visibility })
    }
}
