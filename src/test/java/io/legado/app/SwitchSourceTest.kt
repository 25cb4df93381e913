/*
 * Tests switching a book between the platform source and a third-party site source, from the
 * reader's drawer and from the shelf's drawer, against the StubServer from useServer. rules()
 * loads the source rules in the background and waits until they are stored. openReader opens
 * PureReadBookActivity. waitText then polls the current ReadView page for a title, non-empty lines
 * and the presence or absence of the third-party mark. SpBookStatusManager's source_id is checked
 * alongside the text. The fixed screen qualifiers give ReadView a definite page size.
 */
package io.legado.app

import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import io.legado.app.data.appDb
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.ui.book.read.pure.PureReadBookActivity
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.xnovel.work.api.OkApiSwitch
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.dbtables.TBNovelBookUtil
import io.legado.app.xnovel.work.dbtables.TBSqlUtil
import io.legado.app.xnovel.work.manager.SpBookStatusManager
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.ui.fragments.NavTabSjFragment
import io.legado.app.xnovel.work.utils.SPUtil
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import xnovel.server.StubServer
import java.time.Duration

/** Switching a book's source: shelf drawer, reader drawer, the third-party site's text. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class SwitchSourceTest {
    @After
    fun settleBackground() = settle()

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = useServer()
        UserCenterManager.run { listeners.clear(); logout() }
        appDb.clearAllTables()
    }

    /**
     * initSourcesRules works in the background, so the helper waits until a non-empty rule list is
     * stored.
     */
    private fun rules() { OkApiSwitch.initSourcesRules(); waitUntil("rules") { !SPUtil.get_rule_list().isNullOrEmpty() } }
    private fun PureReadBookActivity.page() = findViewById<ReadView>(R.id.read_view).curPage.textPage
    private fun PureReadBookActivity.waitText(title: String, mark: Boolean) =
        waitUntil("$title mark=$mark") { page().title == title && page().lines.isNotEmpty() && page().text.contains("【第三方】") == mark }
    /**
     * Advances the looper clock by 1 s so that delayed posts, such as drawer opening, run.
     */
    private fun later(a: android.app.Activity) = shadowOf(a.mainLooper).idleFor(Duration.ofSeconds(1))

    /** Clicks the drawer row named [name] once the list has loaded. */
    private fun pick(root: View, name: String) {
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until a holder exists at position 1, meaning at least two rows are laid out. Only
        // rows 0 and 1 are searched, and the helper throws if neither matches.
        waitUntil("source rows") { list.findViewHolderForAdapterPosition(1) != null }
        (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.textView53).text == name }.performClick()
        idle()
    }

    /** Lets the list refresh that follows each chapter load land first, as a reader's pause would. */
    private fun switchTo(a: PureReadBookActivity, name: String) {
        // Twenty 25 ms sleeps with idles give roughly half a second for background results to
        // post.
        repeat(20) { Thread.sleep(25); idle() }
        // bar_tv_switch opens the reader's source drawer.
        a.findViewById<View>(R.id.bar_tv_switch).performClick(); later(a)
        pick(a.findViewById(R.id.source_select_drawer_view), name)
    }

    @Test
    fun switchingToTheThirdPartySourceShowsTheSiteTextOfTheSameChapter() {
        rules()
        val a = openReader(102, "都市奇医").get()
        a.waitText("第一章 急诊", false)
        a.findViewById<View>(R.id.tv_next).performClick()
        a.waitText("第二章 旧识", false)
        switchTo(a, "青云书阁")
        a.waitText("第二章 旧识", true)
        // After the switch, source_id is 2 for the site source, and the page shows the server's
        // first line of chapter 10202 after the mark.
        assertEquals(2, SpBookStatusManager.getCurrentBookStatus(102).source_id)
        val site = server.state.books.first { it.id == 102 }.chapters.first { it.id == 10202 }.text.lines().first()
        assertTrue(a.page().text.contains("【第三方】$site"))
        a.findViewById<View>(R.id.tv_next).performClick()
        a.waitText("第三章 针灸", true)
        // Switching back to the platform source drops the mark on the same chapter.
        switchTo(a, "平台书源")
        a.waitText("第三章 针灸", false)
    }

    @Test
    fun anUnparsableChapterListShowsTheToast() {
        // An empty rule list makes the site's chapter list unparsable. The switch then only toasts
        // the index URL, hides the loading dialog, leaves source_id at 0 and keeps platform
        // reading working.
        SPUtil.set_rule_list("[]")
        val a = openReader(102, "都市奇医").get()
        a.waitText("第一章 急诊", false)
        switchTo(a, "青云书阁")
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "解析章节目录失败,地址:${server.url}/site/102/index.html" }
        assertFalse(a.waitDialog.isShowing)
        assertEquals(0, SpBookStatusManager.getCurrentBookStatus(102).source_id)
        a.findViewById<View>(R.id.tv_next).performClick()
        a.waitText("第二章 旧识", false)
        // Emptying the stored rules lets rules() wait for a fresh load. The selector is then
        // broken so that the site's chapter pages cannot be read.
        SPUtil.set_rule_list("")
        rules()
        SPUtil.set_rule_list(SPUtil.get_rule_list()!!.replace("#content", "#none"))  // the site's chapter pages cannot be read
        switchTo(a, "青云书阁")
        // The loading dialog shows right after the switch and must close again after the failed
        // chapter.
        assertTrue(a.waitDialog.isShowing)
        waitUntil("loading gone after a failed chapter") { !a.waitDialog.isShowing }
    }

    @Test
    fun theShelfsFirstTapOpensTheDrawerAndAPickOpensTheReaderOnTheSiteAtTheChapterLastRead() {
        rules()
        TBNovelBookUtil.saveIfNotExist(NovelBook().also { it.id = 101; it.name = "剑起青云"; it.first_chapter_id = 10101 })
        val c = openReader(101, "剑起青云")
        // Two taps on next reach the second chapter. Destroying the reader at 383 lets its reading
        // history reach the table that 384 polls.
        for (title in listOf("第一章 下山", "第二章 古镇")) { c.get().findViewById<View>(R.id.tv_next).performClick(); c.get().waitText(title, false) }
        c.pause().stop().destroy()
        waitUntil("history") { TBSqlUtil.findReadLastChapterId(101) == 10102 }
        val main = Robolectric.buildActivity(NovelMainActivity::class.java).setup().get(); idle()
        val sj = main.supportFragmentManager.fragments.filterIsInstance<NavTabSjFragment>().single()
        val rv = sj.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val row = { (0 until rv.childCount).map(rv::getChildAt).firstOrNull { it.findViewById<View>(R.id.sj_name) != null } }
        waitUntil("shelf row") { row() != null }
        // Drains any start already recorded, so that the null check after the tap sees only what
        // the tap started.
        started()
        row()!!.performClick()
        val drawer = sj.requireView().findViewById<DrawerLayout>(R.id.drawer_layout)
        // computeScroll after the clock advance lets DrawerLayout finish its settle animation
        // before isOpen is read.
        later(main); drawer.computeScroll(); idle()
        // For this book, the first tap on the shelf opens the source drawer rather than the
        // reader.
        assertTrue(drawer.isOpen); assertNull(started())
        pick(sj.requireView().findViewById(R.id.sourceSelectDrawerView), "青云书阁")
        val intent = started()
        // Picking the site opens the reader at chapter 10102, the one last read.
        assertEquals(listOf(101, 10102), listOf("book_id", "chapter_id").map { intent.getIntExtra(it, 0) })
        assertTrue(SpBookStatusManager.checkBookStatus(101))
        // Picking a source also sends a log to the server. The test waits for it before checking
        // that the drawer has closed.
        waitUntil("source log") { server.state.sourceLogs.isNotEmpty() }
        later(main); drawer.computeScroll(); idle(); assertFalse(drawer.isOpen)
        val a = Robolectric.buildActivity(PureReadBookActivity::class.java, intent).setup().get()
        a.waitText("第二章 古镇", true)
    }
}
