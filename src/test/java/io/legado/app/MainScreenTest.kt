/*
 * Robolectric tests of NovelMainActivity against the server from useServer: the update check and
 * package download, the first-launch report, back to exit, and opening a book from the book-city
 * list. Before each test, putIsfString("0") is stored. Tests that change server.state.version
 * restore it in a finally block, so later starts see the original record.
 */
package io.legado.app

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.legado.app.utils.putIsfString
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.xnovel.work.ui.activitys.AppSettingActivity
import io.legado.app.xnovel.work.ui.dialogs.NewVersionDialogFragment
import io.legado.app.xnovel.work.ui.fragments.NavTabScFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import splitties.init.appCtx
import java.io.File

/** The main screen's jobs against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @After
    fun settleBackground() = settle()

    /**
     * JUnit builds a new instance for each test, so useServer runs once per test.
     */
    private val server = useServer()

    @Before
    fun consented() = appCtx.putIsfString("0")

    /**
     * setup() drives the activity to resumed, and visible() attaches its window so its views can
     * lay out.
     */
    private fun startMain() = Robolectric.buildActivity(NovelMainActivity::class.java).setup().visible().get()

    /**
     * Returns null once the update dialog is gone.
     */
    private fun updateDialog(main: NovelMainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<NewVersionDialogFragment>().firstOrNull()

    private fun bookCity(main: NovelMainActivity): RecyclerView =
        main.supportFragmentManager.fragments.filterIsInstance<NavTabScFragment>().single()
            .requireView().findViewById(R.id.recyclerview)

    private fun shownNames(list: RecyclerView): List<String> {
        // An unbound RecyclerView has no children until it is measured and laid out. The 1080×1920
        // layout binds the rows that fit, and only their names are returned.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    @Test
    fun anOlderClientGetsTheUpdateDialogAndACurrentOneNoneAtStartOrFromTheSettings() {
        val main = startMain()
        val apk = File(main.filesDir, "apk/update_2.0.0.apk")
        // Waits for both the saved file and the closed dialog, so the toast checked below is the
        // one for the finished download.
        waitUntil("package downloaded") { apk.exists() && updateDialog(main) == null }
        // The file holds what the server served for version 2.0.0.
        assertEquals("PK xnovel 2.0.0\n", apk.readText())
        assertEquals("发现新版本 2.0.0", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text)
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast())

        // This app is 0.1: a server record of 0.1 is no update.
        val version = server.state.version.version
        server.state.version.version = "0.1"
        try {
            val shown = ShadowDialog.getShownDialogs().size
            val second = startMain()
            waitUntil("book city loaded") { bookCity(second).adapter!!.itemCount > 0 }
            // No new dialog appeared during the second start.
            assertEquals(shown, ShadowDialog.getShownDialogs().size)
            val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
            settings.findViewById<View>(R.id.check_version).performClick()
            // The wait dialog shows while the check runs. Its closing marks the answer, which is
            // the no-update toast.
            assertTrue(settings.waitDialog.isShowing)
            waitUntil("no update") { !settings.waitDialog.isShowing }
            assertEquals("当前已是最新版本，无需更新哦", ShadowToast.getTextOfLatestToast())
        } finally {
            server.state.version.version = version
        }
    }

    @Test
    fun firstLaunchIsReportedOnceOverTwoStarts() {
        // Counting relative to the size before the start keeps earlier reports in the state from
        // mattering.
        val before = server.state.firstLaunches.size
        startMain()
        waitUntil("first report") { server.state.firstLaunches.size == before + 1 }
        val second = startMain()
        // The book city loading is used as the point by which a second report would have been
        // sent.
        waitUntil("book city loaded") { bookCity(second).adapter!!.itemCount > 0 }
        assertEquals(before + 1, server.state.firstLaunches.size)
    }

    @Test
    fun backTwiceExitsAndOnceShowsTheToast() {
        val main = startMain()
        // The first back only shows the toast. The second back, following it, finishes the
        // activity.
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aTapInTheBookCityOpensTheReaderWithThatBook() {
        val main = startMain()
        val city = bookCity(main)
        waitUntil("books") { shownNames(city).isNotEmpty() }
        // Clears the queued starts so that the intent read next comes from this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // The second shown row is book 102, as the extras below show.
        city.getChildAt(1).performClick()
        val intent: Intent = started()
        assertEquals("io.legado.app.ui.book.read.pure.PureReadBookActivity", intent.component!!.className)
        assertEquals(102, intent.getIntExtra("book_id", 0))
        assertEquals("都市奇医", intent.getStringExtra("book_name"))
        // book_json carries the serialized book, including "id":102.
        assertTrue(intent.getStringExtra("book_json")!!.contains("\"id\":102"))
    }
}
