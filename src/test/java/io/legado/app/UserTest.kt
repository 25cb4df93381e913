/*
 * Tests login, the user info screen and shelf sync with the cloud, all against the users, tokens
 * and shelves in the StubServer state. Each test starts logged out, with empty tables and no cloud
 * shelves. after() restores users[1].nick, which userInfoRenameAndExit changes on the shared
 * server. Views are found by id or by walking the whole tree with views. Clicks idle the main
 * looper, and waitUntil polls until background requests have posted their results.
 */
package io.legado.app

import android.content.DialogInterface.BUTTON_POSITIVE
import android.text.Spanned
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.*
import com.google.gson.JsonParser
import io.legado.app.data.appDb
import io.legado.app.ui.widget.font.FakeBoldSpan
import io.legado.app.xnovel.core.CoreAppOwner
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.dbtables.*
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.ui.activitys.*
import io.legado.app.xnovel.work.ui.dialogs.TopMenuMainDialog
import io.legado.app.xnovel.work.ui.fragments.*
import io.legado.app.xnovel.work.utils.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Login, user info, cloud shelf. */
@RunWith(RobolectricTestRunner::class)
class UserTest {
    @After
    fun settleBackground() = settle()

    private val server = useServer()

    @Before
    fun before() {
        UserCenterManager.listeners.clear()
        UserCenterManager.logout()
        appDb.clearAllTables()
        server.state.shelves.clear()
    }

    @After
    fun after() { server.state.users[1].nick = "路人甲" }

    /**
     * Depth-first, root first: the view followed by all its descendants.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }).orEmpty()
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun View.t(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun start(c: Class<out FragmentActivity>) = buildActivity(c, started()).setup().get()
    private fun main() = buildActivity(NovelMainActivity::class.java).setup().get()
    private fun FragmentActivity.sj() = supportFragmentManager.fragments.filterIsInstance<NavTabSjFragment>().single()
    /**
     * Texts of all shown TextViews inside the shelf fragment, in tree order.
     */
    private fun FragmentActivity.shown() = views(sj().requireView()).mapNotNull { (it as? TextView)?.takeIf { it.isShown }?.text?.toString() }
    /**
     * Gives cloud shelf 1 one book, 201, whose new_title_id is 20103.
     */
    private fun cloud() { server.state.shelves[1] = mutableListOf(JsonParser.parseString(book(201, 20103)).asJsonObject) }
    /**
     * Finds the DialogFragment by tag and casts its dialog. It throws when no fragment has that
     * tag.
     */
    private fun FragmentActivity.alert(tag: String) = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    private fun FragmentActivity.confirm(tag: String) = alert(tag).getButton(BUTTON_POSITIVE).performClick().also { idle() }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun put(vararg r: TBNovelBook) = r.forEach(appDb.tbNovelBookDao::insert)
    private fun stored() = MySPUtils.getInstance().getString("sp_user_json")!!
    /**
     * Logs in through the real request and hands the response to UserCenterManager.login. It then
     * waits until the manager reports a login.
     */
    private fun login(a: String, p: String) = OkApi.user_login(a, p, CoreAppOwner(), UserCenterManager::login).also { waitUntil { UserCenterManager.isLogin() } }
    private fun book(id: Int, titleId: Int) = MyGson.gson.toJson(NovelBook().also { it.id = id; it.name = "书$id"; it.new_title_id = titleId })
    /**
     * Dumps every row of tb_group and tb_novel_book as slash-joined column strings, sorted, so two
     * shelves compare regardless of row order.
     */
    private fun shelf() = listOf("tb_group", "tb_novel_book").flatMap { t ->
        appDb.query("SELECT * FROM $t", null).use { c -> List(c.count) { c.moveToNext(); (0 until c.columnCount).joinToString("/") { c.getString(it) } } }
    }.sorted()
    private fun FragmentActivity.menu(item: Int) {
        sj().requireView().click(R.id.iv_menu)
        sj().childFragmentManager.fragments.filterIsInstance<TopMenuMainDialog>().last().requireView().click(item)
    }

    @Test
    fun wrongPasswordThenLogin() {
        // The cloud shelf is filled before login, so a successful login should pull book 201 onto
        // the shelf.
        cloud()
        val main = main()
        GotoUtil.gotoLogin(false)
        val screen = start(UserActionActivity::class.java)
        val login = screen.window.decorView
        login.type(R.id.input1, "reader")
        login.type(R.id.input2, "bad")
        login.click(R.id.submit)
        // A wrong password leaves the screen open, shows the error in tip and keeps the user
        // logged out.
        waitUntil { login.t(R.id.tip) == "账号或密码错误" }
        assertFalse(UserCenterManager.isLogin())

        login.type(R.id.input2, "123456")
        login.click(R.id.submit)
        waitUntil { "书201" in main.shown() }
        assertTrue(screen.isFinishing)
        assertEquals("书虫小明", UserCenterManager.user.nick)
        // The stored user JSON must hold the new token, so the login survives a restart.
        assertTrue(UserCenterManager.user.token in stored())
    }

    @Test
    fun userInfoRenameAndExit() {
        login("guest", "654321")
        val mine = main().supportFragmentManager.fragments.filterIsInstance<NavTabWdFragment>().single().requireView()
        mine.click(R.id.rl_header)
        val info = start(UserInfoActivity::class.java)
        val v = info.window.decorView
        // The guest account shows its nick, the unbound-phone text and id "2".
        assertEquals(listOf("路人甲", "末绑定", "2"), listOf(R.id.tv_nick, R.id.tv_phone, R.id.tv_id).map { v.t(it) })
        // The nick carries exactly one FakeBoldSpan over its first three characters.
        assertEquals(1, (v.findViewById<TextView>(R.id.tv_nick).text as Spanned).getSpans(0, 3, FakeBoldSpan::class.java).size)
        v.click(R.id.rl_nick)
        views(info.alert("NickRenameDialog").window!!.decorView).filterIsInstance<EditText>().first().setText("新书友")
        info.confirm("NickRenameDialog")
        waitUntil { v.t(R.id.tv_nick) == "新书友" }
        // The new nick must reach the server, the manager and the mine tab.
        assertEquals(setOf("新书友"), setOf(server.state.users[1].nick, UserCenterManager.user.nick, mine.t(R.id.tv_nick)))
        assertTrue("新书友" in stored())
        v.click(R.id.rl_exit)
        // Confirming exit logs out, closes the info screen and resets the mine tab's nick.
        info.confirm("ExitLoginDialog")
        assertFalse(UserCenterManager.isLogin())
        assertTrue(info.isFinishing)
        assertEquals("点击登录", mine.t(R.id.tv_nick))
    }

    @Test
    fun downloadKeepsTheLocalShelfAddsWhatItLacksAndRedraws() {
        // A group of 0 is sent with a blank group name, and any other group with the name 武侠.
        fun cloudBook(id: Int, group: Long = 0) = JsonParser.parseString(book(id, 0)).asJsonObject
            .apply { addProperty("group_id", group); addProperty("group_name", if (group == 0L) "" else "武侠") }
        login("reader", "123456")
        appDb.openHelper.writableDatabase.execSQL("INSERT INTO tb_group VALUES (?, ?)", arrayOf(7, "仙侠"))
        put(TBNovelBook(101, book(101, 10103), 0, "", 1, 1000))
        server.state.shelves[1] = mutableListOf(cloudBook(101), cloudBook(202, 7))
        val main = main()
        waitUntil { TBNovelBookUtil.findItem(202) != null }
        // Local book 101 keeps its top value of 1 after the cloud copy arrives. Book 202 takes the
        // local name of group 7 (仙侠) rather than the cloud's name.
        assertEquals(1, TBNovelBookUtil.findItem(101)!!.top)
        assertEquals(listOf("仙侠", "仙侠"), TBGroupUtil.findAll().map { it.group_name } + TBNovelBookUtil.findItem(202)!!.group_name)
        server.state.shelves[1]!! += cloudBook(102)
        // A manual download adds 102, which was added to the cloud after startup, and redraws the
        // shelf.
        main.menu(R.id.tv_down)
        waitUntil { toast() == "下载成功" }
        assertTrue("书102" in main.shown())
    }

    @Test
    fun uploadThenDownloadOnAFreshInstall() {
        login("reader", "123456")
        cloud()
        val main = main()
        waitUntil { "书201" in main.shown() }
        appDb.openHelper.writableDatabase.execSQL("INSERT INTO tb_group VALUES (?, ?)", arrayOf(7, "武侠"))
        put(TBNovelBook(101, book(101, 10103), 7, "武侠", 0, 1000), TBNovelBook(102, book(102, 10203), 0, "", 1, 2000))
        // Snapshot of the local shelf before upload. After the tables are wiped, a download must
        // restore exactly these rows.
        val before = shelf()
        main.menu(R.id.tv_upload)
        waitUntil { toast() == "上传成功" }

        appDb.clearAllTables()
        main.menu(R.id.tv_down)
        waitUntil { toast() == "下载成功" }
        assertEquals(before, shelf())

        UserCenterManager.logout()
        main.menu(R.id.tv_upload)
        // Logged out, an upload only toasts, and that toast is already there without waiting.
        assertEquals("请先登录", toast())
    }

    @Test
    fun booksUpdateMarksNewerChapters() {
        put(TBNovelBook(101, book(101, 10102)), TBNovelBook(102, book(102, 10203)))
        val main = main()
        // A book counts as marked when its stored JSON has update_chapter set to true.
        val marked = { id: Int -> "update_chapter\":true" in TBNovelBookUtil.findItem(id)!!.book_json }
        // The test expects only 101 to be marked as having a newer chapter than the one stored
        // locally. The shelf then shows the new chapter's title.
        waitUntil { marked(101) }
        assertFalse(marked(102))
        waitUntil { "第三章 夜雨" in main.shown() }
    }
}
