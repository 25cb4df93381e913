package io.legado.app

import android.os.Looper
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.ui.book.read.pure.PureReadBookActivity
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.utils.GotoUtil
import io.legado.app.xnovel.work.utils.SPUtil
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xnovel.server.StubServer

/** The server stand-in, started once per test JVM sandbox. */
object TestServer {
    val server: StubServer by lazy { StubServer().start() }
}

/** Points the app at the server stand-in and returns it. */
fun useServer(): StubServer = TestServer.server.also { SPUtil.put_sp_config_http_host(it.url) }

/** The next screen the app started (null when none). */
fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Opens the reader on book [id] as the app does (GotoUtil's route) and waits for the first laid-out page. */
fun openReader(id: Int, name: String, chapterId: Int = -1, position: Int = -1): ActivityController<PureReadBookActivity> {
    GotoUtil.startPureReadBookActivity(NovelBook().also { it.id = id; it.name = name }, chapterId, chapter_list_position = position)
    val c = Robolectric.buildActivity(PureReadBookActivity::class.java, started()).setup()
    waitUntil("first page") { c.get().findViewById<ReadView>(R.id.read_view).curPage.textPage.lines.isNotEmpty() }
    return c
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds (background requests post their results to it), at most 5 s. */
fun waitUntil(message: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(20)
    }
    idle()
    assertTrue("timed out waiting for $message", done())
}

/**
 * Runs the main looper until nothing has been posted to it for 300 ms (at most 5 s), so that the results of background
 * work still running land in this test and not in the next test's start, where Robolectric has no application yet.
 */
fun settle() {
    val looper = shadowOf(Looper.getMainLooper())
    val end = System.currentTimeMillis() + 5000
    var quiet = 0
    while (quiet < 10 && System.currentTimeMillis() < end) {
        quiet = if (looper.isIdle) quiet + 1 else 0
        looper.idle()
        Thread.sleep(30)
    }
}
