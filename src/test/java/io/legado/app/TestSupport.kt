package io.legado.app

import android.os.Looper
import io.legado.app.xnovel.work.utils.SPUtil
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import xnovel.server.StubServer

/** The server stand-in, started once per test JVM sandbox. */
object TestServer {
    val server: StubServer by lazy { StubServer().start() }
}

/** Points the app at the server stand-in and returns it. */
fun useServer(): StubServer = TestServer.server.also { SPUtil.put_sp_config_http_host(it.url) }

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
