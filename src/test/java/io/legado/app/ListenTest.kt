/*
 * Robolectric tests that take the reader's listen tab through to the TTS service, its floating
 * panel and the stored speech settings. Each test clears the database and the speech-file
 * directory, then opens book 101 and waits for a laid-out first page. The listen helper clicks the
 * tab, takes the service intent the reader asked the system to start, checks that its bags hold
 * the current page split by ReadBook.splitText, and builds the service from that intent. Activity
 * and service controllers are kept in two lists so that tearDown can destroy them and reset
 * TTSService.isRun. The last test checks SPUtil's range checks for speed and voice without any UI.
 */
package io.legado.app

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import io.legado.app.data.appDb
import io.legado.app.service.BaseReadAloudService
import io.legado.app.service.help.ReadBook
import io.legado.app.tts.OnlineResource
import io.legado.app.tts.SpeakBagsTTS
import io.legado.app.tts.TTSService
import io.legado.app.ui.book.read.config.ReadListenDialog
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.ui.book.read.pure.PureReadBookActivity
import io.legado.app.ui.widget.tts.TTSOperationView
import io.legado.app.xnovel.work.ui.dialogs.ConfirmDialog
import io.legado.app.xnovel.work.ui.dialogs.DownloadSpeechDialog
import io.legado.app.xnovel.work.utils.MySPUtils
import io.legado.app.xnovel.work.utils.SPUtil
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import splitties.init.appCtx
import java.util.concurrent.TimeUnit

/** Listening: the speech files, the TTS service started from the reader, its panel and the page turns it asks for. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ListenTest {
    /**
     * Runs the shared settle helper after every test. JUnit does not fix the order between this
     * and tearDown.
     */
    @After
    fun settleBackground() = settle()

    /**
     * Every reader opened by open. A test that closes one itself removes it from this list, so
     * tearDown does not destroy it a second time.
     */
    private val opened = mutableListOf<ActivityController<PureReadBookActivity>>()
    /**
     * Services built by listen, destroyed in tearDown before the readers.
     */
    private val services = mutableListOf<ServiceController<TTSService>>()

    @Before
    fun setUp() {
        // The returned server is not needed here; only the call is.
        useServer()
        // Starting with no books and no speech files makes checkHasSpeechFile false until a test
        // writes the files.
        appDb.clearAllTables()
        OnlineResource.dir(appCtx).deleteRecursively()
    }

    @After
    fun tearDown() {
        services.forEach { it.destroy() }
        opened.forEach { it.pause().stop().destroy() }
        // isRun is read through the class and outlives a single service, so it is cleared here for
        // the next test.
        TTSService.isRun = false
    }

    private fun open(id: Int): PureReadBookActivity {
        val c = openReader(id, "书")
        opened += c
        // Later calls to pageText and listen need page 0 of the current chapter to have lines.
        waitUntil("first page") { ReadBook.curTextChapter?.page(0)?.lines?.isNotEmpty() == true }
        return c.get()
    }

    private fun PureReadBookActivity.rv() = findViewById<ReadView>(R.id.read_view)
    /**
     * Text of the page at durPageIndex. The !! operators make this throw if no chapter or page is
     * laid out.
     */
    private fun pageText() = ReadBook.curTextChapter!!.page(ReadBook.durPageIndex())!!.text

    /**
     * Writes each expected speech file, with its own name as content, into a freshly created
     * directory. The listen tab then goes to the service instead of offering the download.
     */
    private fun downloadFiles() = OnlineResource.fileNames().forEach { n -> OnlineResource.dir(appCtx).also { it.mkdirs() }.resolve(n).writeText(n) }

    /** Clicks the listen tab and starts the service the reader asked for, as the system would. */
    private fun listen(a: PureReadBookActivity): TTSService {
        a.findViewById<View>(R.id.tab_sound).performClick()
        idle()
        // Robolectric records startService calls instead of running them, so the intent is taken
        // here and the service is built by hand.
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(TTSService::class.java.name, intent.component!!.className)
        // The service must receive exactly the visible page, split the same way ReadBook.splitText
        // splits it.
        assertEquals(ReadBook.splitText(pageText()).map { it.text }, (intent.getSerializableExtra("KEY_BAGS") as SpeakBagsTTS).bags.map { it.text })
        // Runs create and then one start command with flags 0 and startId 1. The controller is
        // kept for tearDown.
        return Robolectric.buildService(TTSService::class.java, intent).create().startCommand(0, 1).also { services += it }.get()
    }

    /**
     * Panel choices are found by view tag. In these tests, "9" is a speed, "SWEET_F" is a voice
     * and "15" is a 15-minute timer.
     */
    private fun TTSOperationView.option(tag: String) = findViewWithTag<View>(tag)

    @Test
    fun withoutSpeechFilesTheListenTabOffersTheDownloadWhichFetchesThem() {
        assertFalse(OnlineResource.checkHasSpeechFile())
        val a = open(101)
        a.findViewById<View>(R.id.tab_sound).performClick()
        idle()
        // Without speech files the tab shows a ConfirmDialog. Its right button opens the download.
        a.supportFragmentManager.fragments.filterIsInstance<ConfirmDialog>().single().requireView().findViewById<View>(R.id.confirm_right).performClick()
        idle()
        assertTrue(a.supportFragmentManager.fragments.any { it is DownloadSpeechDialog })
        // The download dialog closing is taken as the end of the download.
        waitUntil("download") { a.supportFragmentManager.fragments.none { it is DownloadSpeechDialog } }
        assertTrue(OnlineResource.checkHasSpeechFile())
    }

    @Test
    fun listeningStartsTheServiceWithThePageTheRefusedEngineSpeaksNothingAndLeavingQuits() {
        downloadFiles()
        val a = open(101)
        // The page index is remembered so the test can check below that listening did not turn the
        // page.
        val page = ReadBook.durPageIndex()
        val s = listen(a)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.flTTS).visibility)
        val n = shadowOf(s).lastForegroundNotification!!
        // The foreground notification's content intent leads back to the reader.
        assertEquals(PureReadBookActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        idle()
        assertEquals(page, ReadBook.durPageIndex())
        // The engine speaks nothing here, so no line is marked isReadAloud and the page index
        // stays the same.
        assertTrue(ReadBook.curTextChapter!!.page(page)!!.lines.none { it.isReadAloud })
        assertTrue(BaseReadAloudService.isRun)
        // A down and an up at the centre of the ReadView. While listening, this opens
        // ReadListenDialog instead of the menu.
        for (act in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) a.rv().run { dispatchTouchEvent(MotionEvent.obtain(0, 9, act, width / 2f, height / 2f, 0)) }
        idle()
        assertTrue(a.supportFragmentManager.fragments.any { it is ReadListenDialog })
        // Destroying the only reader makes the service stop itself and clear isRun. The controller
        // is removed from opened so tearDown skips it.
        opened.remove(opened.single().also { it.pause().stop().destroy() })
        assertTrue(shadowOf(s).isStoppedBySelf)
        assertFalse(BaseReadAloudService.isRun)
    }

    @Test
    fun theListenDialogsStopEndsListeningAsThePanelsQuitDoes() {
        downloadFiles()
        val a = open(101)
        listen(a)
        for (act in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) a.rv().run { dispatchTouchEvent(MotionEvent.obtain(0, 9, act, width / 2f, height / 2f, 0)) }
        idle()
        // The dialog's stop button must reach the same end state as the panel's quit at
        // tv_tts_quit: panel gone and service not running.
        a.supportFragmentManager.fragments.filterIsInstance<ReadListenDialog>().single().requireView().findViewById<View>(R.id.tv_listen_stop).performClick()
        idle()
        assertEquals(View.GONE, a.findViewById<View>(R.id.flTTS).visibility)
        assertFalse(BaseReadAloudService.isRun)
    }

    @Test
    fun thePanelsSpeedVoicePauseTimerAndQuitReachTheService() {
        downloadFiles()
        val a = open(101)
        val s = listen(a)
        val panel = a.findViewById<TTSOperationView>(R.id.ttsView)
        // A speed tag is stored through SPUtil at once.
        panel.option("9").performClick()
        assertEquals(9, SPUtil.getTTSSpeed())
        panel.option("SWEET_F").performClick()
        assertEquals("SWEET_F", SPUtil.getTTSSound())
        // The pause button toggles the playing state both ways.
        a.findViewById<View>(R.id.tv_tts_pause).performClick()
        assertFalse(BaseReadAloudService.isPlay())
        a.findViewById<View>(R.id.tv_tts_pause).performClick()
        assertTrue(BaseReadAloudService.isPlay())
        // A second click on the same timer cancels it. After 16 minutes of idling, the service is
        // still running.
        panel.option("15").performClick()
        panel.option("15").performClick()
        ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES)
        assertFalse(shadowOf(s).isStoppedBySelf)
        // A third click arms the timer again. Sixteen minutes passes its 15, so the service stops
        // itself, the panel hides and the option is deselected.
        panel.option("15").performClick()
        ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES)
        assertTrue(shadowOf(s).isStoppedBySelf)
        assertFalse(BaseReadAloudService.isRun)
        assertEquals(View.GONE, a.findViewById<View>(R.id.flTTS).visibility)
        assertFalse(panel.option("15").isSelected)

        // The same reader can start listening again with a new service, and quit stops that one
        // too.
        val s2 = listen(a)
        a.findViewById<View>(R.id.tv_tts_quit).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.flTTS).visibility)
        assertTrue(shadowOf(s2).isStoppedBySelf)
    }

    @Test
    fun speedAndVoiceAreCheckedWhenStoredAndRead() {
        // Speeds from 0 to 15 are stored as given. Out-of-range values such as 16 and -1 become 5.
        for ((given, stored) in listOf(0 to 0, 15 to 15, 16 to 5, -1 to 5)) {
            SPUtil.setTtsSpeed(given)
            assertEquals(stored, SPUtil.getTTSSpeed())
        }
        // A raw out-of-range value is read back as 5, and the read also rewrites the stored value
        // to 5.
        MySPUtils.getInstance().put(SPUtil.TTS_SPEED, 20)
        assertEquals(5, SPUtil.getTTSSpeed())
        assertEquals(5, MySPUtils.getInstance().getInt(SPUtil.TTS_SPEED, -1))
        // Known voice names are kept. An unknown name or null falls back to ATTRACTIVE_M, and the
        // same happens to a bad raw stored value.
        for ((given, stored) in listOf("C" to "C", "TW_M" to "TW_M", "XX" to "ATTRACTIVE_M", null to "ATTRACTIVE_M")) {
            SPUtil.setTtsSound(given)
            assertEquals(stored, SPUtil.getTTSSound())
        }
        MySPUtils.getInstance().put(SPUtil.TTS_SOUND, "bad")
        assertEquals("ATTRACTIVE_M", SPUtil.getTTSSound())
        assertEquals("ATTRACTIVE_M", MySPUtils.getInstance().getString(SPUtil.TTS_SOUND, ""))
    }
}
