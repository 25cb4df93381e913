/*
 * Hides and shows the status bar by setting or clearing the window's fullscreen flag.
 */
package io.legado.app.utils

import android.app.Activity
import android.view.WindowManager

fun Activity.hideStatusBar() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Activity.showStatusBar() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}
