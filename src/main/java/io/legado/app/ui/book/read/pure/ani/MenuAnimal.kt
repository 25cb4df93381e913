/*
 * Slides the reader menu's top and bottom bars into view over 200 ms, and hides the menu at once.
 */
package io.legado.app.ui.book.read.pure.ani

import android.app.Activity
import android.view.View
import io.legado.app.databinding.ActivityBookReadPureBinding

/** Shows the reader menu with its bars sliding in from the top and bottom, and hides it. */
class MenuAnimal(private val activity: Activity, private val binding: ActivityBookReadPureBinding) {

    private val duration = 200L

    fun showMenu() {
        val menu = binding.readMenu
        menu.visibility = View.VISIBLE
        // Both bars start one full height off-screen. If the views have not been laid out yet,
        // their height is 0 and they appear without sliding.
        menu.topView.translationY = -menu.topView.height.toFloat()
        menu.bottomView.translationY = menu.bottomView.height.toFloat()
        menu.topView.animate().translationY(0f).setDuration(duration).start()
        menu.bottomView.animate().translationY(0f).setDuration(duration).start()
    }

    fun hideMenu() {
        val menu = binding.readMenu
        // Running show animations are cancelled before the reset, so they cannot move the bars
        // after the menu is gone.
        menu.topView.animate().cancel()
        menu.bottomView.animate().cancel()
        menu.topView.translationY = 0f
        menu.bottomView.translationY = 0f
        menu.visibility = View.GONE
    }
}
