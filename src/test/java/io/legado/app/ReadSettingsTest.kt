/*
 * Robolectric tests of the reading settings on an open PureReadBookActivity: size and spacing
 * steps, page mode, background styles, eye-care and dark toggles, font download, and auto paging
 * or scrolling. ReadBookConfig is global, so reset puts its fields back before and after every
 * test. The helpers find dialogs by tag, click and then idle, scroll a list until a row is bound,
 * press a step button until its limit toast appears, and advance the main looper in 200 ms steps.
 * The auto-paging tests depend on both looper time and real time passing.
 */
package io.legado.app

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.filedownloader.services.FileDownloadService
import io.legado.app.data.appDb
import io.legado.app.help.ReadBookConfig
import io.legado.app.service.help.ReadBook
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.ui.book.read.page.provider.ChapterProvider
import io.legado.app.ui.book.read.pure.PureReadBookActivity
import io.legado.app.utils.putIsfString
import io.legado.app.xnovel.core.utils.MmkvUtil
import io.legado.app.xnovel.core.CoreInitUtil
import io.legado.app.xnovel.work.ui.activitys.ReadBackgroundActivity
import io.legado.app.xnovel.work.ui.dialogs.FontInfo
import io.legado.app.xnovel.work.utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import splitties.init.appCtx
import xnovel.server.MACHINE_FONT
import java.io.File
import java.time.Duration

/** Reading settings, background styles, fonts, eye-care/dark toggles and auto paging, on an open reader. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ReadSettingsTest {
    @After
    fun settleBackground() = settle()

    @Before
    fun setUp() {
        useServer()
        appDb.clearAllTables()
        reset()
    }

    @After
    fun reset() = ReadBookConfig.run {
        // These are the values the tests step from. For example, a size-down press after a reset
        // gives 20−1=19.
        styleSelect = 0; textSize = 20; lineSpacingExtra = 12; pageAnim = 1; autoReadSpeed = 10; textFont = ""; upBg()
    }

    private fun open(id: Int) = openReader(id, "b$id").get()

    private fun PureReadBookActivity.rv() = findViewById<ReadView>(R.id.read_view)
    /**
     * Reads the ReadView background as a plain colour. The cast throws if the background is not a
     * ColorDrawable.
     */
    private fun PureReadBookActivity.bg() = (rv().background as ColorDrawable).color
    /**
     * Expected colours come from the style's bgStr in configList, not from fixed numbers.
     */
    private fun color(style: Int) = Color.parseColor(ReadBookConfig.configList[style].bgStr)
    private fun dialog(a: androidx.fragment.app.FragmentActivity, tag: String) =
        a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    /**
     * Idling after the click lets posted work land before the assertions.
     */
    private fun DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick().also { idle() }
    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        // scrollToPosition binds rows later, so the test waits until the holder exists.
        waitUntil("row $i") { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun clickUntilToast(d: DialogFragment, id: Int, toast: String) {
        // Presses only while the latest toast differs from the target, at most 60 times. Size goes
        // from 20 to 55 in 35 single steps, which stays within that bound.
        repeat(60) { if (ShadowToast.getTextOfLatestToast() != toast) d.click(id) }
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }
    private fun runFor(ms: Long, done: () -> Boolean) {
        // 5000 ms gives 25 rounds of 200 ms of looper time. Each round also sleeps 10 ms so
        // background threads can progress. done is checked once more at the end.
        repeat((ms / 200).toInt()) { if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(10) } }
        assertTrue(done())
    }
    private fun tapMiddle(a: PureReadBookActivity) = a.rv().run {
        for (act in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) dispatchTouchEvent(MotionEvent.obtain(0, 9, act, width / 2f, height / 2f, 0))
        idle()
    }

    @Test
    fun fontSizePageModeAndStyleActOnTheReaderAndAreStored() {
        val a = open(101)
        // Moves from the volume heading "第一卷 少年出山" to chapter 1.
        a.findViewById<View>(R.id.tv_next).performClick()
        waitUntil("chapter 1") { ReadBook.curTextChapter?.title == "第一章 下山" }
        // A larger font must spread the chapter over more pages than this count.
        val pages = ReadBook.curTextChapter!!.pageSize
        a.findViewById<View>(R.id.tab_setting).performClick()
        idle()
        val d = dialog(a, "ReadSettingsDialog")
        clickUntilToast(d, R.id.tv_fontsize_larg, "字体已到达最大")
        // 55 is the largest size, reached when the maximum toast shows.
        assertEquals(55, ReadBookConfig.textSize)
        waitUntil("more pages") { ReadBook.curTextChapter!!.pageSize > pages }
        clickUntilToast(d, R.id.tv_fontspan_small, "间距已到达最小")
        // 10 is the smallest spacing, two steps down from the 12 set by reset.
        assertEquals(10, ReadBookConfig.lineSpacingExtra)

        // rb_unordown switches the ReadView to scrolling and stores scroll model 3. rb_leftorright
        // switches it back.
        d.click(R.id.rb_unordown)
        assertTrue(a.rv().isScroll)
        assertEquals(3, SPUtil.get_sp_readview_scroll_model())
        d.click(R.id.rb_leftorright)
        assertFalse(a.rv().isScroll)

        d.requireView().findViewById<RecyclerView>(R.id.rv_color_style).row(3).findViewById<View>(R.id.iv_style).performClick()
        assertEquals(color(3), a.bg())
        d.dismiss()
        idle()
        // The chosen style index is checked after the dialog is dismissed.
        assertEquals(3, SPUtil.getCurrentBgIndex())

        // eye-care and dark toggle to their style and back to the stored one
        for ((id, style) in listOf(R.id.fl_viewmode_light to 9, R.id.fl_viewmode_black to 2)) {
            a.findViewById<View>(id).performClick(); idle()
            assertEquals(color(style), a.bg())
            a.findViewById<View>(id).performClick(); idle()
            assertEquals(color(3), a.bg())
        }
    }

    @Test
    fun theBackgroundScreenSelectsAColourStyle() {
        val a = open(102)
        a.findViewById<View>(R.id.tab_setting).performClick()
        idle()
        dialog(a, "ReadSettingsDialog").click(R.id.tv_setting_customcolors)
        // The custom-colours button asks for ReadBackgroundActivity, which the test then builds
        // from that intent.
        val intent = started()
        assertEquals(ReadBackgroundActivity::class.java.name, intent.component!!.className)
        val b = Robolectric.buildActivity(ReadBackgroundActivity::class.java, intent).setup().get()
        val list = b.findViewById<RecyclerView>(R.id.recyclerview)
        list.row(5).performClick()
        idle()
        assertEquals(5, SPUtil.getCurrentBgIndex())
        assertEquals(color(5), a.bg())
        // Position configList.size is one past the last style, and clicking it leaves styleSelect
        // at 5.
        list.row(ReadBookConfig.configList.size).performClick()
        assertEquals(5, ReadBookConfig.styleSelect)
    }

    @Test
    fun aFontDownloadsFromTheServerAndTheReaderUsesIt() {
        appCtx.putIsfString("0"); CoreInitUtil.thirdComponentInitial()  // as consent does
        // Font files are fetched from the test server's /fonts/ path.
        SPUtil.put_sp_config_font_host("${useServer().url}/fonts/")
        // Android's part of binding FileDownloader's service
        val intent = Intent(appCtx, FileDownloadService.SeparateProcessService::class.java)
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java, intent).create().get()
        // Robolectric does not bind real services, so the bind for this intent is answered with
        // the service's own binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        // Only fontPath is used from this FontInfo, as the expected file location and textFont
        // value.
        val font = FontInfo("汉仪旗黑", "1.otf", 2.2F, false)
        val a = open(102)
        a.findViewById<View>(R.id.tab_setting).performClick()
        idle()
        val s = dialog(a, "ReadSettingsDialog")
        s.click(R.id.tv_font_change)
        val f = s.childFragmentManager.findFragmentByTag("DownloadFontDialog") as DialogFragment
        val list = f.requireView().findViewById<RecyclerView>(R.id.rv_download_font)
        list.row(1).findViewById<View>(R.id.tv_font_start_download).performClick()
        // Right after the click, the row's button shows 0% progress.
        assertEquals("0%", list.row(1).findViewById<TextView>(R.id.tv_font_start_download).text.toString())
        waitUntil("downloaded") { list.row(1).findViewById<View>(R.id.rl_font_hasfile).visibility == View.VISIBLE }
        // The downloaded file must be as long as the MACHINE_FONT file the server serves.
        assertEquals(File(MACHINE_FONT).length(), File(font.fontPath).length())
        list.row(1).findViewById<View>(R.id.tv_font_notuse).performClick()
        idle()
        assertEquals(font.fontPath, ReadBookConfig.textFont)
        // Applying the font replaces the default typeface of the content paint.
        assertNotEquals(Typeface.DEFAULT, ChapterProvider.contentPaint.typeface)
        assertEquals(View.VISIBLE, list.row(1).findViewById<View>(R.id.iv_font_isuse).visibility)
        // Row 2 has not been downloaded, so it shows its no-file state.
        assertEquals(View.VISIBLE, list.row(2).findViewById<View>(R.id.rl_font_hasnofile).visibility)
        // Row 0's button clears textFont back to empty.
        list.row(0).findViewById<View>(R.id.tv_font_notuse).performClick()
        assertEquals("", ReadBookConfig.textFont)
    }

    @Test
    fun autoPagingTurnsPagesTheSpeedDialogKeepsItsBoundsAndExitStops() {
        val a = open(101)
        a.findViewById<View>(R.id.tv_next).performClick()
        waitUntil("chapter 1") { ReadBook.curTextChapter?.title == "第一章 下山" }
        // 2 is the fastest speed here. The speed dialog below shows that larger values are slower.
        ReadBookConfig.autoReadSpeed = 2
        MmkvUtil.putInt("sp_autoplay_last_model", 1)  // left-right, chosen in an earlier session
        a.findViewById<View>(R.id.tab_scroll).performClick()
        assertTrue(a.isAutoPage)
        // Auto paging sets keep-screen-on, and exiting clears it again.
        assertTrue(a.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // Within 5 s the page shown moves from index 0 to index 1.
        runFor(5000) { a.rv().curPage.textPage.index == 1 }

        tapMiddle(a)
        val d = dialog(a, "ReadSpeedDialog")
        // The slow button raises the value up to 19. The fast button then lowers it back to 2.
        clickUntilToast(d, R.id.tv_speed_small, "最慢速度")
        assertEquals(19, ReadBookConfig.autoReadSpeed)
        clickUntilToast(d, R.id.tv_speed_larg, "最大速度")
        assertEquals(2, ReadBookConfig.autoReadSpeed)
        // The left-right mode stored at 479 is shown as checked.
        assertTrue(d.requireView().findViewById<RadioButton>(R.id.cb_zuoyou).isChecked)
        // cb_fugai sets pageAnim to 0.
        d.click(R.id.cb_fugai)
        assertEquals(0, ReadBookConfig.pageAnim)
        d.click(R.id.tv_exit)
        assertFalse(a.isAutoPage)
        assertTrue(a.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0)
    }

    @Test
    fun autoPagingStopsAtTheEndOfTheBook() {
        // Opens at chapter 10103, which the wait below shows is the last chapter.
        val a = openReader(101, "b101", 10103).get()
        waitUntil("last chapter") { ReadBook.curTextChapter?.title == "第三章 夜雨" }
        ReadBookConfig.autoReadSpeed = 2
        a.findViewById<View>(R.id.tab_scroll).performClick()
        // Auto paging turns itself off at the end of the book.
        runFor(5000) { !a.isAutoPage }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One more second of looper time leaves the progress at 0.
        assertEquals(0, a.autoPageProgress)
    }

    @Test
    fun autoScrollingScrollsThroughAOnePageChapterThenContinuesIntoTheNext() {
        val a = open(101)
        a.findViewById<View>(R.id.tab_setting).performClick()
        idle()
        dialog(a, "ReadSettingsDialog").run { click(R.id.rb_unordown); dismiss() }
        idle()
        assertTrue(a.rv().isScroll)
        // 19 is the slowest speed, so after 300 ms the one-page volume chapter is still showing.
        ReadBookConfig.autoReadSpeed = 19
        a.findViewById<View>(R.id.tab_scroll).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("第一卷 少年出山", ReadBook.curTextChapter?.title)
        // Within 10 s the scroll passes into chapter 1, and auto paging is still on.
        runFor(10000) { ReadBook.curTextChapter?.title == "第一章 下山" && a.isAutoPage }
    }

    @Test
    fun resetAlsoResetsWhatTheSizeAndSpacingButtonsStepFrom() {
        val a = open(102)
        a.findViewById<View>(R.id.tab_setting).performClick()
        idle()
        val d = dialog(a, "ReadSettingsDialog")
        repeat(3) { d.click(R.id.tv_fontsize_larg) }
        d.click(R.id.tv_fontspan_larg)
        d.click(R.id.setting_reset)
        d.click(R.id.tv_fontsize_small)
        d.click(R.id.tv_fontspan_larg)
        // After the reset, the buttons step from 20 and 12, giving 19 and 13, not from the earlier
        // 23 and 13, which would give 22 and 14.
        assertEquals(listOf(19, 13), listOf(ReadBookConfig.textSize, ReadBookConfig.lineSpacingExtra))
    }

    @Test
    fun aSecondSizeStepDuringTheFirstLayoutIsTheOneShown() {
        val a = open(102)
        a.findViewById<View>(R.id.tab_setting).performClick()
        idle()
        val larger = dialog(a, "ReadSettingsDialog").requireView().findViewById<View>(R.id.tv_fontsize_larg)
        fun lineHeight() = ReadBook.curTextChapter!!.pages[0].lines.let { it[2].baseline - it[1].baseline }
        // A local helper that runs three rounds of a 200 ms sleep followed by idle.
        fun settle() = repeat(3) { Thread.sleep(200); idle() }
        larger.performClick()
        Thread.sleep(300)  // the first layout is done, its result not yet delivered
        larger.performClick()
        settle()
        val shown = lineHeight()
        // Reloading lays the chapter out again with the final size. Equal heights mean the shown
        // layout already used the second step.
        ReadBook.loadContent(false)
        settle()
        assertEquals(lineHeight(), shown, 0.01f)
    }
}
