/*
 * Robolectric tests of PureReadBookActivity opened through openReader for books listed in
 * server.state. waitPage polls until the ReadView's current page has the expected title and index
 * and has lines. tap sends a down and an up at a fraction of the view's width, and key sends only
 * a key-down. Tests that change a server book's chapter list wrap the wait in runCatching, restore
 * the list in also and rethrow with getOrThrow, so the list is restored even when the wait fails.
 */
package io.legado.app

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import io.legado.app.data.appDb
import io.legado.app.service.help.ReadBook
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.ui.book.read.pure.PureReadBookActivity
import io.legado.app.xnovel.work.dbtables.TBNovelBookUtil
import io.legado.app.xnovel.work.dbtables.TBSqlUtil
import io.legado.app.xnovel.work.manager.LoadManager
import io.legado.app.xnovel.work.ui.dialogs.ConfirmDialog
import io.legado.app.xnovel.work.utils.GotoUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import xnovel.server.Chapter
import xnovel.server.StubServer

/** The reader: a book opened by its route, its pages, chapters, progress, drawer and the shelf prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ReaderTest {
    @After
    fun settleBackground() = settle()

    /**
     * Assigned in setUp before each test body runs.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = useServer()
        appDb.clearAllTables()
    }

    /** Opens the reader as the app does (GotoUtil's route) and waits for the first laid-out page. */
    private fun open(id: Int, chapterId: Int = -1, position: Int = -1) =
        openReader(id, server.state.books.first { it.id == id }.name, chapterId, position)

    private fun PureReadBookActivity.rv() = findViewById<ReadView>(R.id.read_view)
    private fun PureReadBookActivity.page() = rv().curPage.textPage
    private fun PureReadBookActivity.waitPage(title: String, index: Int) =
        waitUntil("$title p$index") { page().title == title && page().index == index && page().lines.isNotEmpty() }

    private fun tap(a: PureReadBookActivity, x: Float) = a.rv().run {
        // In these tests, 0.5 opens the menu, 0.9 turns forward and 0.1 turns back.
        for (act in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) dispatchTouchEvent(MotionEvent.obtain(0, 9, act, width * x, height / 2f, 0))
        idle()
    }

    private fun key(a: PureReadBookActivity, code: Int) = a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))

    @Test
    fun aNewBookGetsItsChaptersFromTheServerAndShowsTheFirstChapter() {
        val a = open(102).get()
        a.waitPage("第一章 急诊", 0)
        val chapters = server.state.books.first { it.id == 102 }.chapters
        // Line breaks are removed from the page text before looking for the first line of the
        // chapter's source text.
        assertTrue(a.page().text.replace("\n", "").contains(chapters[0].text.lines().first()))
        // The stored chapter titles, under the URL built by getBookUrl("102", 0), match the
        // server's chapter list in order.
        assertEquals(chapters.map { it.name }, appDb.bookChapterDao.getChapterList(LoadManager.getBookUrl("102", 0)).map { it.title })
        a.findViewById<View>(R.id.bar_tv_refresh).performClick()
        waitUntil("refresh toast") { ShadowToast.getTextOfLatestToast() == "刷新成功" }
        val b = server.state.books.first { it.id == 102 }
        val old = b.chapters
        // With no chapters left on the server, the refresh fails, and the loading dialog must
        // still close.
        b.chapters = emptyList()  // the chapter can no longer be downloaded
        a.findViewById<View>(R.id.bar_tv_refresh).performClick()
        assertTrue(a.waitDialog.isShowing)
        runCatching { waitUntil("loading gone after a failed refresh") { !a.waitDialog.isShowing } }.also { b.chapters = old }.getOrThrow()
    }

    @Test
    fun aNewBookOpensAtTheChapterAskedFor() = open(201, 20103).get().waitPage("第三章 照片", 0)

    @Test
    fun tapsKeysAndTheSeekBarTurnPagesAndCrossChapters() {
        val a = open(101).get()
        a.waitPage("第一卷 少年出山", 0)
        tap(a, 0.5f)
        // A centre tap opens the menu, and clicking the menu closes it again.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.read_menu).visibility)
        a.findViewById<View>(R.id.read_menu).performClick()
        idle()
        tap(a, 0.9f)
        a.waitPage("第一章 下山", 0)
        val seek = a.findViewById<SeekBar>(R.id.seek_page)
        val last = ReadBook.curTextChapter!!.lastIndex
        assertTrue(last > 0)
        // The seek bar's maximum is the chapter's last page index.
        assertEquals(last, seek.max)
        key(a, KeyEvent.KEYCODE_PAGE_DOWN)
        a.waitPage("第一章 下山", 1)
        tap(a, 0.1f)
        a.waitPage("第一章 下山", 0)
        seek.progress = last
        // Setting progress from code does not call onStopTrackingTouch, so the listener is called
        // directly.
        shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
        a.waitPage("第一章 下山", last)
        assertEquals(last, seek.progress)
        // Space on the last page crosses into the next chapter, and page-up returns to the last
        // page of the previous one.
        key(a, KeyEvent.KEYCODE_SPACE)
        a.waitPage("第二章 古镇", 0)
        key(a, KeyEvent.KEYCODE_PAGE_UP)
        a.waitPage("第一章 下山", last)
        // tv_next and tv_last move to the start of the next and previous chapters.
        a.findViewById<View>(R.id.tv_next).performClick()
        a.waitPage("第二章 古镇", 0)
        a.findViewById<View>(R.id.tv_last).performClick()
        a.waitPage("第一章 下山", 0)
    }

    @Test
    fun reopeningFromTheSavedRecordResumesAtTheSameChapterAndPage() {
        val c = open(101)
        tap(c.get(), 0.9f)
        c.get().waitPage("第一章 下山", 0)
        tap(c.get(), 0.9f)
        c.get().waitPage("第一章 下山", 1)
        c.pause().stop().destroy()
        // Waits until the closed reader's history row records chapter 10101.
        waitUntil("history") { TBSqlUtil.findReadLastChapterId(101) == 10101 }
        val c2 = open(101, TBSqlUtil.findReadLastChapterId(101), TBSqlUtil.findReadLastChapterPosition(101))  // as the shelf does
        c2.get().waitPage("第一章 下山", 1)
        // Recreating the activity keeps the same chapter and page 1.
        c2.recreate()
        c2.get().waitPage("第一章 下山", 1)
    }

    @Test
    fun theChapterDrawerMarksTheCurrentChapterAndATapOpensOne() {
        val a = open(102).get()
        a.waitPage("第一章 急诊", 0)
        a.findViewById<View>(R.id.tab_chapter).performClick()
        val list = a.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("drawer rows") { list.findViewHolderForAdapterPosition(2) != null }
        val rows = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        val texts = rows.map { it.findViewById<TextView>(R.id.textview) }
        assertEquals(listOf("第一章 急诊", "第二章 旧识", "第三章 针灸"), texts.map { it.text.toString() })
        // The current chapter's row is drawn in the highlight colour asserted here.
        assertEquals(0xFF3991F0.toInt(), texts[0].currentTextColor)
        rows[2].performClick()
        a.waitPage("第三章 针灸", 0)
        assertFalse(a.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
        settle()  // the list refresh that follows the chapter load lands first
        val b = server.state.books.first { it.id == 102 }
        val old = b.chapters
        // A fourth chapter is added on the server. textView58 refreshes the drawer list, which
        // must then hold 4 rows.
        b.chapters = old + Chapter(10204, "第四章 新章")
        a.findViewById<View>(R.id.textView58).performClick()
        runCatching { waitUntil("refreshed list") { list.adapter!!.itemCount == 4 } }.also { b.chapters = old }.getOrThrow()
    }

    private fun backAndAnswer(a: PureReadBookActivity, button: Int) {
        a.onBackPressed()
        idle()
        // Back on a book that is not on the shelf shows a ConfirmDialog, and either answer
        // finishes the reader.
        a.supportFragmentManager.fragments.filterIsInstance<ConfirmDialog>().single().requireView().findViewById<View>(button).performClick()
        idle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun leavingABookOffTheShelfAsksToAddItYesKeepsItNoDeletesIt() {
        // The right button adds the book to the shelf.
        backAndAnswer(open(102).get(), R.id.confirm_right)
        assertEquals(102, TBNovelBookUtil.findItem(102)!!.book_id)
        val a = open(102).get()
        a.onBackPressed()
        idle()
        // A book already on the shelf closes without asking.
        assertTrue(a.isFinishing && a.supportFragmentManager.fragments.none { it is ConfirmDialog })

        val url = LoadManager.getBookUrl("201", 0)
        val c = open(201)
        // The folder holding chapter 0's file is found while the book row still exists.
        val folder = appDb.bookChapterDao.getChapter(url, 0)!!.getBookFile(appDb.bookDao.getBook(url)!!).parentFile!!
        assertTrue(folder.exists())
        // The left button removes the book, its chapters, its shelf row and its chapter folder.
        backAndAnswer(c.get(), R.id.confirm_left)
        c.pause().stop().destroy()
        // The short sleep and idle let the removal finish before the checks.
        Thread.sleep(300); idle()
        assertNull(appDb.bookDao.getBook(url))
        assertTrue(appDb.bookChapterDao.getChapterList(url).isEmpty())
        assertNull(TBNovelBookUtil.findItem(201))
        assertFalse(folder.exists())
        // After the removal, the book still opens.
        open(201)  // shows its first page again
    }

}
