/*
 * Drives the app in Robolectric from the welcome screen, through the consent dialog, to each tab
 * of the main screen. show prints the visible texts of a view and saves a PNG of it. Calls run in
 * a fixed order: useServer first, idle after each action so posted work on the main looper
 * finishes, and started() to hand the welcome screen's next Intent to the main activity.
 */
package io.legado.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.xnovel.work.NovelWelcomeActivity
import io.legado.app.xnovel.work.ui.dialogs.YinsiShengmingDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn -B test -Dtest=AppTour`; surefire leaves it out otherwise): starts the
 * app from its launcher as a new user would, against the server stand-in, and prints what each screen shows, with a PNG of each in target/tour/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTour {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks the view tree depth first and skips whole subtrees that are not shown, so hidden pages
     * and dialogs add no text.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * The image is taken from view, but the text comes from shown. This lets a tab's picture show
     * the whole window while only that page's texts are printed.
     */
    private fun show(name: String, view: View, shown: View = view) {
        println("== $name: " + texts(shown).joinToString(" | "))
        // A view that has not been laid out is only printed, because a bitmap cannot be made with
        // a zero width or height.
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/tour").mkdirs()
            File("target/tour/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun tour() {
        useServer()
        val welcome = Robolectric.buildActivity(NovelWelcomeActivity::class.java).setup().visible().get()
        idle()
        // single() fails the tour unless exactly one consent dialog is showing.
        val consent = welcome.supportFragmentManager.fragments.filterIsInstance<YinsiShengmingDialog>().single()
        show("1-consent", consent.dialog!!.window!!.decorView)
        consent.requireView().findViewById<CheckBox>(R.id.d_check_box).isChecked = true
        consent.requireView().findViewById<View>(R.id.ok).performClick()
        idle()
        val intent = started()
        val main = Robolectric.buildActivity(NovelMainActivity::class.java, intent).setup().visible().get()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        // Files are numbered after the consent image: tab 0 saves "2-main-tab0", tab 1 saves
        // "3-main-tab1", and so on.
        for (tab in 0 until pager.adapter!!.count) {
            pager.currentItem = tab
            idle()
            val page = (pager.adapter as FragmentPagerAdapter).getItem(tab).requireView()
            show("${tab + 2}-main-tab$tab", main.window.decorView, page)
        }
    }
}
