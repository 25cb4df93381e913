/*
 * Drives the bookshelf tab of NovelMainActivity and the group book list under Robolectric. It
 * seeds the Room tables directly and reads back the names the RecyclerView shows. Each test starts
 * from empty tables and a logged-out user, adds rows with book and group, then calls open to build
 * the activity and find NavTabSjFragment. Helpers such as menu, more and sure click through the
 * top menu, a row's more dialog and the confirm dialog, idling the main looper after every click
 * so its effects land before the next assertion.
 */
package io.legado.app

import android.view.View
import android.widget.*
import androidx.fragment.app.*
import androidx.recyclerview.widget.*
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.legado.app.data.appDb
import io.legado.app.data.entities.Book
import io.legado.app.help.BookHelp
import io.legado.app.xnovel.core.CoreAppConfig
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.xnovel.work.api.resp.*
import io.legado.app.xnovel.work.dbtables.*
import io.legado.app.xnovel.work.manager.*
import io.legado.app.xnovel.work.ui.activitys.*
import io.legado.app.xnovel.work.ui.dialogs.*
import io.legado.app.xnovel.work.ui.fragments.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast
import xnovel.server.Chapter
import java.time.Duration

/** The bookshelf tab and the group book list. */
@RunWith(RobolectricTestRunner::class)
class ShelfTest {
    @After
    fun settleBackground() = settle()

    private lateinit var main: NovelMainActivity
    private lateinit var sj: NavTabSjFragment
    /**
     * open sets main, sj and fm. groupListPinsClearsRenamesAndDissolves later points fm at the
     * group activity's fragment manager so that dialog() searches there.
     */
    private lateinit var fm: FragmentManager
    /**
     * Resolves ids inside the shelf fragment's view, so it throws until open has run.
     */
    private fun v(id: Int): View = sj.requireView().findViewById(id)
    /**
     * A getter rather than a stored value, so after a second open it finds the list of the newest
     * activity.
     */
    private val rv get() = v(R.id.recyclerview) as RecyclerView

    /**
     * listeners is emptied before logout so listeners left by earlier tests' activities are not
     * part of this test. Clearing every table gives each test an empty shelf.
     */
    @Before
    fun clean() = run { useServer(); UserCenterManager.run { listeners.clear(); logout() }; appDb.clearAllTables() }

    /**
     * Saves a NovelBook named "b<id>" only when none exists yet, then sets its read time. The
     * default order uses the read time and the update-time order uses mtime.
     */
    private fun book(id: Int, read: Long, mtime: Long = 0, top: Boolean = false) {
        TBNovelBookUtil.saveIfNotExist(NovelBook().also { it.id = id; it.name = "b$id"; it.mtime = mtime })
        appDb.tbNovelBookDao.setReadTime(id, read)
        if (top) TBNovelBookUtil.bookSetTop(id)
    }

    /**
     * Uses raw SQL: inserts a two-column tb_group row (id, "g<id>") and moves each listed book
     * into it by setting group_id and group_name. Grouped books then show only through their
     * group's row.
     */
    private fun group(id: Long, vararg books: Int) = appDb.openHelper.writableDatabase.run {
        execSQL("INSERT INTO tb_group VALUES (?, ?)", arrayOf<Any>(id, "g$id"))
        books.forEach { execSQL("UPDATE tb_novel_book SET group_id = ?, group_name = ? WHERE book_id = ?", arrayOf<Any>(id, "g$id", it)) }
    }

    private fun open() {
        // setup() runs create, start and resume, and idle() lets the shelf's posted loading
        // finish. single() fails unless exactly one shelf fragment exists.
        main = Robolectric.buildActivity(NovelMainActivity::class.java).setup().get(); idle()
        // Shelf dialogs are added to the fragment's child manager, which is why fm is taken from
        // there.
        sj = main.supportFragmentManager.fragments.filterIsInstance<NavTabSjFragment>().single(); fm = sj.childFragmentManager
    }

    /**
     * Only attached children are seen, and only those holding sj_name count as book or group
     * cells.
     */
    private fun cells(r: RecyclerView) = (0 until r.childCount).map(r::getChildAt).filter { it.findViewById<View>(R.id.sj_name) != null }
    private fun shown(r: RecyclerView = rv) = cells(r).map { text(R.id.sj_name, it) }
    /**
     * Throws NoSuchElementException when no shown cell has that name.
     */
    private fun row(name: String) = cells(rv).first { text(R.id.sj_name, it) == name }
    private fun text(id: Int, view: View = sj.requireView()) = view.findViewById<TextView>(id).text.toString()
    private fun click(view: View) { view.performClick(); idle() }
    private fun click(view: View, id: Int) = click(view.findViewById(id))
    /**
     * Takes the last added dialog of type T, so a dialog type opened again yields the newest one.
     */
    private inline fun <reified T : DialogFragment> dialog() = fm.fragments.filterIsInstance<T>().last().requireView()
    private fun menu(id: Int) { click(v(R.id.iv_menu)); click(dialog<TopMenuMainDialog>(), id) }
    private fun more(name: String, id: Int) { click(row(name), R.id.option_more); click(dialog<BookItemMoreSettingDialog>(), id) }
    private fun sure() = click(dialog<ConfirmDialog>(), R.id.confirm_right)
    /**
     * Edit mode shows as the control bar being visible while the menu icon is hidden.
     */
    private fun editing() = v(R.id.control_layout).isShown && !v(R.id.iv_menu).isShown
    /**
     * Advances the looper clock by 3 s, so work posted with a delay, such as a refresh's
     * completion, runs.
     */
    private fun later() = shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(3))
    private fun box(name: String) = row(name).findViewById<CheckBox>(R.id.option_checkbox)

    @Test
    fun shelfShowsGroupsAndBooksInTheChosenModeAndOrder() {
        CoreAppConfig.configSomeModel = CoreAppConfig.ConfigSomeModel("品牌")
        // Worked order: the default sort puts b2 (read 300) first, then g9 (carrying b3, read
        // 200), then b1 (read 100).
        book(1, 100, mtime = 3); book(2, 300, mtime = 1); book(3, 200); group(9, 3)
        open()
        assertEquals(listOf("b2", "g9", "b1"), shown())
        assertEquals("品牌", text(R.id.textView5))
        // select_option_2 switches to the grid and to the update-time order. The second open
        // checks that both choices survive a restart.
        menu(R.id.tv_grid); click(dialog<SjModelSelectDialog>(), R.id.select_option_2)
        menu(R.id.tv_sort); click(dialog<SjSortSelectDialog>(), R.id.select_option_2)
        open()
        // By mtime: b1 (3), then b2 (1), then g9, whose only book b3 has mtime 0.
        assertTrue(rv.layoutManager is GridLayoutManager); assertEquals(listOf("b1", "b2", "g9"), shown())
        // A long press opens the same more dialog as the more button, titled with the book's name.
        row("b1").performLongClick(); idle(); assertEquals("b1", text(R.id.more_title, dialog<BookItemMoreSettingDialog>()))
        // After the tables are emptied, a pull-to-refresh and 3 s of looper time leave no rows and
        // hide the textView5 line.
        appDb.clearAllTables()
        (v(R.id.smart_refresh_layout) as SmartRefreshLayout).autoRefresh(); later()
        assertTrue(shown().isEmpty()); assertFalse(v(R.id.textView5).isShown)
    }

    @Test
    fun pinnedFirstThenNewestFirstTiesKeepOrder() {
        // The pinned books b2 (300) and b4 (50) come first, newest read first. Then g7, whose book
        // b5 was read at 200, comes ahead of b3, which was read at the same 200.
        book(2, 300, top = true); book(3, 200); book(4, 50, top = true); book(5, 200); group(7, 5)
        open()
        assertEquals(listOf("b2", "b4", "g7", "b3"), shown())
    }

    @Test
    fun updateTimeSortPutsTheBookThatJustGotAChapterFirst() {
        book(101, 200); book(102, 100); open()
        menu(R.id.tv_sort); click(dialog<SjSortSelectDialog>(), R.id.select_option_2)
        waitUntil { shown() == listOf("b101", "b102") }
        // useServer returns the same server for the whole JVM, so its state is changed in place.
        // The new chapter gets the current time in seconds as ctime.
        val b = useServer().state.books.first { it.id == 102 }
        val old = b.chapters
        b.chapters = old + Chapter(10204, "第四章 新章", ctime = System.currentTimeMillis() / 1000)
        // The finally block restores the chapter list, because the server's state outlives this
        // test.
        try {
            open()  // a start checks the books for updates
            // later runs inside the loop so that update checks posted with a delay get a chance to
            // run before each check.
            waitUntil { later(); shown() == listOf("b102", "b101") }
        } finally {
            b.chapters = old
        }
    }

    @Test
    fun editModeSelectsAllDeletesAndEnds() {
        book(1, 100); book(2, 200); open()
        menu(R.id.tv_edit); assertTrue(editing())
        click(box("b1")); assertTrue(box("b1").isChecked)
        // Completing leaves edit mode and hides the row checkboxes. At 120 the back key does the
        // same.
        click(v(R.id.tv_complete)); assertFalse(editing()); assertFalse(box("b1").isShown)
        menu(R.id.tv_edit); main.onBackPressed(); idle(); assertFalse(editing())
        menu(R.id.tv_edit); click(v(R.id.control_selectall)); assertTrue(box("b1").isChecked && box("b2").isChecked)
        // Deleting waits for the confirm dialog, then removes the rows from the list and from
        // tb_novel_book.
        click(v(R.id.control_delete)); sure()
        assertFalse(editing()); assertTrue(shown().isEmpty()); assertNull(TBNovelBookUtil.findItem(1))
    }

    @Test
    fun deletingNothingOrEditingNoBooksOnlyToasts() {
        book(1, 100); open()
        // With nothing ticked, a confirmed delete only toasts, stays in edit mode and keeps the
        // book.
        menu(R.id.tv_edit); click(v(R.id.control_delete)); sure()
        assertEquals("请选择书籍", toast()); assertTrue(editing()); assertEquals(listOf("b1"), shown())
        // Once the only book sits in a group, the shelf holds no loose books, and edit mode
        // refuses with a toast.
        group(3, 1); open(); menu(R.id.tv_edit); assertEquals("您没有需要整理的书籍哦", toast()); assertFalse(editing())
    }

    @Test
    fun bookMenuPinsCommentsSharesClearsAndDeletes() {
        book(1, 100); book(2, 200); open()
        // more_1 toggles the pin: the first press lifts b1 (read 100) above b2 (read 200), and the
        // second press puts it back below.
        more("b1", R.id.more_1); assertEquals(listOf("b1", "b2"), shown())
        more("b1", R.id.more_1); assertEquals(listOf("b2", "b1"), shown())
        more("b1", R.id.more_3)
        // more_3 starts a screen carrying the book's id and title as extras.
        started().run { assertEquals("1 b1", "${getIntExtra("bookId", 0)} ${getStringExtra("title")}") }
        more("b1", R.id.more_5); dialog<BookShareDialog>()
        // Creates a cache directory for b1 so that the confirmed more_6 has something to delete.
        // The delete finishes in the background, which is why the test waits.
        val cache = BookHelp.getBookCacheFile(Book(name = "b1")).apply { mkdirs() }
        more("b1", R.id.more_6); sure(); waitUntil { !cache.exists() }
        // Also stores a Book under the URL from LoadManager.getBookUrl("1", 0). The confirmed
        // more_7 must delete that Book as well as the shelf row.
        val url = LoadManager.getBookUrl("1", 0); appDb.bookDao.insert(Book(url, "b1"))
        more("b1", R.id.more_7); sure()
        assertEquals(listOf("b2"), shown()); assertNull(TBNovelBookUtil.findItem(1)); assertNull(appDb.bookDao.getBook(url))
    }

    /**
     * Registers token "t<user>" for users[user] on the server and logs in with a RespUser that
     * carries only that token. It then waits until the sign-in button shows the expected text.
     */
    private fun login(user: Int, signed: String) {
        useServer().state.run { tokens["t$user"] = users[user] }
        UserCenterManager.login(RespUser(token = "t$user")); waitUntil { text(R.id.tv_qiandao) == signed }
    }

    @Test
    fun signInLineFollowsTheServer() {
        open()
        // users[0] shows as signed in with a three-day streak, and users[1] as not signed in yet.
        login(0, "已签到"); assertEquals("您已经连续签到3天", text(R.id.tv_qiandao_tips))
        login(1, "签到"); assertEquals("您还没签到，赶快签到吧", text(R.id.tv_qiandao_tips))
    }

    @Test
    fun tapOpensReaderWhereLeft() {
        book(101, 200)
        // Records chapter 10102 at list position 1 as where book 101 was left. The tap must pass
        // these values to the reader as extras.
        SpBookStatusManager.update(101, 0, "", 101); TBHistoryUtil.updateReadInfo(101, 0, 10102, 1)
        open(); click(row("b101"))
        started().run {
            assertTrue("PureRead" in component!!.className)
            assertEquals(listOf(101, 10102, 1), listOf("book_id", "chapter_id", "chapter_list_position").map { getIntExtra(it, 0) })
        }
    }

    @Test
    fun groupListPinsClearsRenamesAndDissolves() {
        // b1, b2 and b4 go into g5, while b3 stays loose.
        book(1, 100); book(2, 200); book(3, 50); book(4, 10); group(5, 1, 2, 4)
        open(); click(row("g5"))
        // Builds the group screen from the intent the tap on g5 recorded, then moves fm to its
        // fragment manager.
        val g = Robolectric.buildActivity(GroupBookListActivity::class.java, started()).setup().get(); idle()
        val gv = g.window.decorView; fm = g.supportFragmentManager
        assertEquals(listOf("b1", "b2", "b4"), shown(g.findViewById(R.id.recyclerview))); assertEquals("g5", text(R.id.action_title, gv))
        fun gMore(id: Int, cell: Int = 0) { click(cells(g.findViewById(R.id.recyclerview))[cell], R.id.option_more); click(dialog<BookItemMoreSettingDialog>(), id) }
        // In the group list, more_7 on the third cell (b4) deletes at once, with no confirm
        // dialog.
        gMore(R.id.more_7, 2); assertEquals(listOf("b1", "b2"), shown(g.findViewById(R.id.recyclerview))); assertNull(TBNovelBookUtil.findItem(4))
        gMore(R.id.more_3); assertEquals(0, Robolectric.buildActivity(BookCommentActivity::class.java, started()).setup().get().type)
        gMore(R.id.more_1); assertEquals(1, TBNovelBookUtil.findItem(1)!!.top)
        val cache = BookHelp.getBookCacheFile(Book(name = "b1")).apply { mkdirs(); resolve("1.txt").writeText("x") }
        // Clearing the cache here is immediate and toasts, without a confirm.
        gMore(R.id.more_6); assertFalse(cache.exists()); assertEquals("已清除缓存", toast())
        click(gv, R.id.action_right_text); click(dialog<BooklistMenuEditDialog>(), R.id.menu_rename)
        dialog<GroupRenameDialog>().run { findViewById<EditText>(R.id.rename_edit).setText("新"); click(this, R.id.rename_sure) }
        assertEquals("新", text(R.id.action_title, gv))
        // The rename is written to every book of group 5. Back on the shelf, the group row shows
        // its new name ahead of the loose b3.
        assertTrue(TBNovelBookUtil.findGroupListByGroupId(5).all { it.group_name == "新" }); assertEquals(listOf("新", "b3"), shown())
        click(gv, R.id.action_right_text); click(dialog<BooklistMenuEditDialog>(), R.id.menu_dissolve)
        assertEquals("是否解散新分组", text(R.id.confirm_content, dialog<ConfirmDialog>())); sure()
        // Dissolving finishes the group screen and returns the books to the shelf as loose rows:
        // b1 pinned first, then b2 (200) and b3 (50). b4 was deleted earlier.
        assertTrue(g.isFinishing); assertEquals(listOf("b1", "b2", "b3"), shown())
    }
}
