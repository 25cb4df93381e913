/*
 * Checks the launch path from NovelWelcomeActivity. On a first launch, a consent dialog blocks the
 * way until its box is ticked. When consent is already stored, the welcome screen hands over to
 * NovelMainActivity straight away. Consent is read with appCtx.getIsString and preset with
 * putIsfString, and started() shows which activity the app asked to start.
 */
package io.legado.app

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.flyco.tablayout.CommonTabLayout
import io.legado.app.utils.getIsString
import io.legado.app.utils.putIsfString
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.xnovel.work.NovelWelcomeActivity
import io.legado.app.xnovel.work.ui.dialogs.YinsiShengmingDialog
import io.legado.app.xnovel.work.utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import splitties.init.appCtx

/** The start: consent on the first launch, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun settleBackground() = settle()

    @Before
    fun noServer() {
        // Nothing listens on port 1: every request fails at once.
        SPUtil.put_sp_config_http_host("http://127.0.0.1:1")
    }


    @Test
    fun firstLaunchAsksConsentAndOnlyATickedOkOpensTheMainScreen() {
        val welcome = Robolectric.buildActivity(NovelWelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = welcome.supportFragmentManager.fragments.filterIsInstance<YinsiShengmingDialog>().single()
        val view = dialog.requireView()

        // OK with the box unticked must only toast: the dialog stays, nothing is stored and no
        // activity starts.
        view.findViewById<View>(R.id.ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请阅读《服务协议》及《隐私政策》后点击选框同意.", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)
        assertNull(appCtx.getIsString())
        assertNull(started())

        // Ticking the box first makes OK store the consent value, start the main screen and finish
        // the welcome screen.
        view.findViewById<CheckBox>(R.id.d_check_box).isChecked = true
        view.findViewById<View>(R.id.ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(appCtx.getIsString())
        val intent = started()
        assertEquals(NovelMainActivity::class.java.name, intent.component!!.className)
        assertTrue(welcome.isFinishing)

        // Builds the main screen from the intent the welcome screen recorded and expects its four
        // tabs.
        val main = Robolectric.buildActivity(NovelMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, main.findViewById<CommonTabLayout>(R.id.tablayout).tabCount)
    }

    @Test
    fun laterLaunchWithoutWelcomePictureOpensTheMainScreenAtOnce() {
        // Presetting the consent value skips the dialog, so the main screen starts at once.
        appCtx.putIsfString("0")
        val welcome = Robolectric.buildActivity(NovelWelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NovelMainActivity::class.java.name, started().component!!.className)
        assertTrue(welcome.isFinishing)
    }
}
