/*
 * Writes debug lines, and failures with their stack traces, to Logcat under one tag.
 */
package io.legado.app.xnovel.core.utils

import android.util.Log

object LoggerUtil {
    private const val TAG = "xnovel"

    fun out(msg: String) {
        Log.d(TAG, msg)
    }

    fun onKotlinFailure(t: Throwable) {
        Log.e(TAG, t.toString(), t)
    }
}
