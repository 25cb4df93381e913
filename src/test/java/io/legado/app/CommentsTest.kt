package io.legado.app

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.legado.app.data.appDb
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.ui.book.read.pure.*
import io.legado.app.xnovel.core.CoreAppOwner
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.ui.activitys.*
import io.legado.app.xnovel.work.ui.activitys.BookCommentActivity.FormType
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast
import xnovel.server.Talk
import java.time.Duration

/** The comment list, danmu in the reader, error reports and sharing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class CommentsTest {
    @After
    fun settleBackground() = settle()

    private val server = useServer()

    @Before
    fun before() { UserCenterManager.listeners.clear(); UserCenterManager.logout(); appDb.clearAllTables() }

    @After
    fun after() = server.state.run { talks.removeAll { it.id > 3 }; talks.forEach { it.replaylist.clear(); it.son_count = 0 }; errorReports.clear() }

    private fun later(s: Long = 3) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    private fun login() = OkApi.user_login("reader", "123456", CoreAppOwner(), UserCenterManager::login).also { waitUntil { UserCenterManager.isLogin() } }
    private fun texts(vararg ids: Int) = ids.map { id -> server.state.talks.first { it.id == id }.content }
    private fun comments(type: FormType) = Bundle().run {
        putInt("bookId", 101); putString("title", "书"); putSerializable("formType", type)
        ARouterUtil.startActivity("/activity/BookCommentActivity", this)
        buildActivity(BookCommentActivity::class.java, started()).setup().get()
    }
    private fun BookCommentActivity.rv() = findViewById<RecyclerView>(R.id.recyclerview)
    private fun BookCommentActivity.row(i: Int) = rv().findViewHolderForAdapterPosition(i + 1)!!.itemView
    private fun BookCommentActivity.rows() = rv().run { (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.tv_content)?.text?.toString() } }
    private fun BookCommentActivity.send(text: String) { findViewById<EditText>(R.id.edit).setText(text); findViewById<View>(R.id.send).performClick(); idle() }

    @Test
    fun listPagesByTenAndSortsHottestOrNewest() {
        val a = comments(FormType.IntroActivity_Seemore)
        val sort = a.findViewById<TextView>(R.id.textView45)
        waitUntil { a.rows() == texts(1, 3, 2) }
        assertEquals("最热", sort.text)
        a.findViewById<View>(R.id.sort_layout).performClick(); later()
        waitUntil { a.rows() == texts(3, 2, 1) }
        assertEquals("最新", sort.text)
        repeat(11) { server.state.talks += Talk(100 + it, 101, 0, 1, "n", "c$it", 1800000000L + it) }
        val g = comments(FormType.ShudanActivity_Seemore)
        val srl = g.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        waitUntil { g.rows().size == 10 }
        assertEquals("c10", g.rows().first())
        assertTrue(srl.autoLoadMore()); later()
        waitUntil { g.rows().size == 11 }
        assertEquals("c0", g.rows().last())
        later(); assertFalse(srl.autoLoadMore())
    }

    @Test
    fun sendNeedsTextAndLoginThenPostsAndReloads() {
        val a = comments(FormType.ReadView)
        waitUntil { a.rows().size == 3 }
        a.send("")
        assertEquals("评论内容不能为空", toast())
        a.send("好看")
        assertEquals(UserActionActivity::class.java.name, started().component!!.className)
        assertEquals(3, server.state.talks.size)
        login(); a.send("好看")
        waitUntil { "好看" in a.rows() }
        assertEquals("评论成功", toast())
        assertEquals("", a.findViewById<EditText>(R.id.edit).text.toString())
        assertEquals("书虫小明", server.state.talks.last().u_nick)
    }

    @Test
    fun tappingACommentMakesTheSendAReplyThatRaisesItsCount() {
        login()
        val a = comments(FormType.SjFragment)
        waitUntil { a.rows().size == 3 }
        a.row(1).performClick(); idle()
        assertEquals("@书虫小明", a.findViewById<EditText>(R.id.edit).hint)
        a.send("同感")
        waitUntil { toast() == "回复成功" }
        waitUntil { a.row(1).findViewById<TextView>(R.id.tv_reply).text == "回复 1" }
        assertEquals(1, server.state.talks.first { it.id == 3 }.son_count)
        assertEquals("请输入评论内容", a.findViewById<EditText>(R.id.edit).hint)
        a.send("再来")
        waitUntil { "再来" in a.rows() }
        assertEquals(1, server.state.talks.first { it.id == 3 }.son_count)
    }

    private fun reader() = openReader(101, "书", 10101, 1).get().also { a ->
        waitUntil { a.findViewById<ReadView>(R.id.read_view).curPage.textPage.title == "第一章 下山" }
    }
    private fun PureReadBookActivity.click(id: Int) { findViewById<View>(id).performClick(); idle(); later(1) }
    private fun PureReadBookActivity.dialog(tag: String) = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    @Test
    fun danmuShowsTheChaptersCommentsAndSendsOne() {
        server.state.talks += Talk(200, 101, 10102, 0, "n", "第二章弹幕", 1)
        val a = reader()
        val danmu = a.findViewById<PureDanmuView>(R.id.danmu_view)
        val shown = mutableListOf<String>() // a danmu leaves the view when it has crossed it
        danmu.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(p: View, c: View) { shown += (c as TextView).text.toString() }
            override fun onChildViewRemoved(p: View, c: View) {}
        })
        a.click(R.id.danmu_setting)
        assertEquals("打开弹幕才可以使用该功能哦", toast())
        a.click(R.id.sw_danmu)
        waitUntil { shown == texts(2) }
        a.click(R.id.danmu_setting)
        a.dialog("ReadDanmuSettingDialog").run {
            findViewById<SeekBar>(R.id.danmu_seekbar_fontsize).progress = 10
            findViewById<SeekBar>(R.id.danmu_seekbar_trans).progress = 40
            assertEquals("20sp 50%", "${findViewById<TextView>(R.id.tv_seek_font).text} ${findViewById<TextView>(R.id.tv_seek_trans).text}")
        }
        assertEquals(20, danmu.textSizeSp); assertEquals(0.5f, danmu.alpha)
        a.click(R.id.tv_cmt)
        assertEquals(UserActionActivity::class.java.name, started().component!!.className)
        login(); a.click(R.id.tv_cmt)
        a.dialog("ReadSendDanmuDialog2").run { findViewById<EditText>(R.id.et_danmu).setText("弹幕来了"); findViewById<View>(R.id.tv_danmu_send).performClick() }
        waitUntil { shown.last() == "弹幕来了" }
        assertEquals(10101, server.state.talks.last().chapter_id)
        a.click(R.id.tv_next)
        waitUntil { shown.last() == "第二章弹幕" }
        a.click(R.id.sw_danmu)
        assertEquals(View.GONE, danmu.visibility)
    }

    @Test
    fun anErrorReportReachesTheServer() {
        val a = reader()
        a.click(R.id.bar_tv_report)
        a.dialog("ReadErrorDialog").run {
            assertEquals("章节报错：第一章 下山", findViewById<TextView>(R.id.tv_error_title).text)
            findViewById<RadioButton>(R.id.rb_error_missing).isChecked = true
            findViewById<View>(R.id.tv_error_submit).performClick()
        }
        waitUntil { toast() == "提交成功" }
        val r = server.state.errorReports.single()
        assertEquals("101 10101 第一章 下山 章节缺失", listOf("book_id", "chapter_id", "chapter_title", "content").joinToString(" ") { r.get(it).asString })
    }

    @Test
    fun shareOpensTheBooksDialogThenTheSystemSheetOrWeChat() {
        val a = reader()
        a.click(R.id.bar_iv_setting)
        a.dialog("ReadTopShareDialog").run {
            assertEquals("书", findViewById<TextView>(R.id.tv_title).text)
            findViewById<View>(R.id.ll_share).performClick()
        }
        idle()
        a.dialog("BookShareDialog").run {
            assertEquals(View.GONE, findViewById<View>(R.id.tv_share_weixin).visibility)
            findViewById<View>(R.id.tv_share_system).performClick()
        }
        val sheet = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, sheet.action)
        val text = a.getString(R.string.app_name).let { "推荐你用「$it」看小说" }
        assertEquals(text, sheet.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        a.click(R.id.bar_iv_setting); a.dialog("ReadTopShareDialog").findViewById<View>(R.id.ll_share).performClick(); idle()
        a.dialog("BookShareDialog").findViewById<View>(R.id.tv_share_weixin).run { assertEquals(View.VISIBLE, visibility); performClick() }
        assertEquals("com.tencent.mm $text", shadowOf(a).nextStartedActivity.run { "$`package` ${getStringExtra(Intent.EXTRA_TEXT)}" })
    }
}
