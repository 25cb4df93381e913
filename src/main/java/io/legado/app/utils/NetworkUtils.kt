/*
 * Checks connectivity through the application context's ConnectivityManager, so callers need no
 * Context of their own.
 */
package io.legado.app.utils

import android.content.Context
import android.net.ConnectivityManager
import splitties.init.appCtx

object NetworkUtils {

    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isAvailable(): Boolean {
        // A missing connectivity service counts as offline.
        val cm = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}
