/*
 * Robolectric tests of the start-up ad screen and the settings pages: the welcome page's
 * countdown, skip label and picture tap, the sex preference switch and the book city list it
 * changes, and the settings page's version, feedback, about and novel-cache entries. Each test
 * builds activities with Robolectric. It then moves the main looper forward with pass or idle, or
 * polls a condition with waitUntil. The next activity opened is read as an intent from started().
 * The first two tests take the expected ads and books from useServer().state, so the checks
 * compare against the server's data rather than fixed lists.
 */
package io.legado.app

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import io.legado.app.ad.AdManager
import io.legado.app.ad.WelcomePicUtils
import io.legado.app.data.entities.Book
import io.legado.app.help.BookHelp
import io.legado.app.utils.putIsfString
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.xnovel.work.NovelWelcomeActivity
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.ui.activitys.AboutInfoActivity
import io.legado.app.xnovel.work.ui.activitys.AppSettingActivity
import io.legado.app.xnovel.work.ui.activitys.UserActionActivity
import io.legado.app.xnovel.work.ui.fragments.BookListAdapter
import io.legado.app.xnovel.work.ui.fragments.NavTabScFragment
import io.legado.app.xnovel.work.utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import splitties.init.appCtx
import java.io.File
import java.time.Duration

/** Welcome countdown, settings, about. */
@RunWith(RobolectricTestRunner::class)
class WelcomeSettingsTest {
    @After
    fun settleBackground() = settle()

    /**
     * Moves the main looper clock forward by ms and runs the tasks that fall due in that span, so
     * timed posts in the activity fire without waiting in real time.
     */
    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T : View> View.at(id: Int) = findViewById<T>(id)
    private fun welcome() = Robolectric.buildActivity(NovelWelcomeActivity::class.java).setup().get()
    /**
     * Compares by class name with the component of the intent started() gives; the !! fails the
     * test when that intent names no component.
     */
    private fun assertMainOpened() = assertEquals(NovelMainActivity::class.java.name, started().component!!.className)
    private fun settings() = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()

    @Test
    fun welcomeAdCountdownSkipAndPictureTap() {
        appCtx.putIsfString("0")
        // The first session's main screen fetches the ads and the start-up ad's picture (it lasts 3 s).
        val ads = useServer().state.ads
        val picture = File(WelcomePicUtils().getWelcomePicPath(appCtx))
        Robolectric.buildActivity(NovelMainActivity::class.java).setup()
        waitUntil("welcome picture") { picture.isFile && AdManager.getAdItemList(AdManager.BOOK_AD_POSITION_QIDONG).isNotEmpty() }
        // Equal byte lengths with the server's welcome.png show that the whole picture reached the
        // path the welcome page uses.
        assertEquals(File("stubs/server/xnovel/server/welcome.png").length(), picture.length())
        started()
        var page = welcome()
        val skip = page.findViewById<TextView>(R.id.textview)
        idle()
        // 3 s + 1: a 4 s countdown; the label rounds down.
        assertEquals("跳过 3", skip.text)
        // After 3000 ms the label already reads 0, yet no activity has started; the main screen
        // opens only with the next 1000 ms, at the end of the 4 s.
        pass(3000)
        assertEquals("跳过 0", skip.text)
        assertNull(started())
        pass(1000)
        assertMainOpened()
        assertTrue(page.isFinishing)

        // A fresh page: tapping the picture opens the first ad's link as the intent data, and
        // tapping the skip label then opens the main screen without waiting for the countdown.
        page = welcome()
        page.findViewById<View>(R.id.iv_img).performClick()
        assertEquals(ads[0].get("link").asString, started().dataString)
        page.findViewById<View>(R.id.textview).performClick()
        assertMainOpened()

        // Stores the ads minus every start-up-position entry; with none left, building the welcome
        // page opens the main screen with no pass() call at all.
        SPUtil.set_sp_book_ad_list(Gson().toJson(ads.filter { it.get("position").asInt != AdManager.BOOK_AD_POSITION_QIDONG }))
        welcome()
        assertMainOpened()
    }

    @Test
    fun sexSwitchStoresTwoAndBookCitySwitches() {
        val books = useServer().state.books
        // Preference 1 is the male side, as the checks below show: the switch is on, its label
        // reads 男, and the city lists the books with sex 1.
        SPUtil.put_sp_config_sexpianhao(1)
        val main = Robolectric.buildActivity(NovelMainActivity::class.java).setup().recreate().get()  // as after a rotation
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        val tabs = pager.adapter as FragmentPagerAdapter
        // single() fails the test unless exactly one NavTabScFragment is attached after the
        // recreate().
        val shown = main.supportFragmentManager.fragments.filterIsInstance<NavTabScFragment>().single()
        val city = shown.requireView().at<RecyclerView>(R.id.recyclerview).adapter as BookListAdapter
        // True when the city adapter's names equal, in the same order, the names of the server
        // books with that sex; an empty filtered list matches only an empty adapter.
        fun shows(sex: Int) = city.data.map { it.name } == books.filter { it.sex == sex }.map { it.name }
        waitUntil("male books") { shows(1) }
        tabs.getItem(3).requireView().at<View>(R.id.tv_setting).performClick()
        // The intent started by the click on the settings entry of tab 3 is the one handed to
        // buildActivity.
        val page = Robolectric.buildActivity(AppSettingActivity::class.java, started()).setup().get().window.decorView
        val sb = page.at<CompoundButton>(R.id.sex_sb)
        assertTrue(sb.isChecked)
        assertEquals("男", page.at<TextView>(R.id.sex_tv).text)
        // One click turns the switch off and stores 2, not 0, as the new preference.
        sb.performClick()
        assertEquals(2, SPUtil.get_sp_config_sexpianhao())
        assertEquals("女", page.at<TextView>(R.id.sex_tv).text)
        idle()
        // After idle() the main pager sits on page 1, and the city list is polled until it shows
        // the female books and no longer the male ones.
        assertEquals(1, pager.currentItem)
        waitUntil("female books") { shows(2) && !shows(1) }
    }

    @Test
    fun versionFeedbackNeedsLoginAboutAndNovelCacheClears() {
        // Logged out, the feedback entry opens the login page instead, with pageName Login in the
        // intent.
        UserCenterManager.logout()
        val page = settings().window.decorView
        assertEquals("0.1", page.at<TextView>(R.id.version_text).text)
        page.at<View>(R.id.info_feedback).performClick()
        assertEquals(UserActionActivity.PageName.Login, started().getSerializableExtra("pageName"))
        page.at<View>(R.id.info_about).performClick()
        val about = Robolectric.buildActivity(AboutInfoActivity::class.java, started()).setup().get().window.decorView
        assertEquals("关于我们", about.at<TextView>(R.id.action_title).text)
        assertEquals("0.1", about.at<TextView>(R.id.version_text).text)
        // Creates a cache folder for a book named b1 holding one chapter file; the clear-cache
        // click must delete it and show the success toast.
        val chapter = BookHelp.getBookCacheFile(Book(name = "b1")).apply { mkdirs() }.resolve("1.txt").apply { writeText("x") }
        page.at<View>(R.id.clear_cache_novel).performClick()
        assertFalse(chapter.exists()); assertEquals("已清除成功", ShadowToast.getTextOfLatestToast())
    }
}
