package io.legado.app.xnovel.core.utils

import io.legado.app.xnovel.work.utils.MySPUtils

/** Small int store (kept in the app's default SharedPreferences: MMKV's native library does not load on the JVM). */
object MmkvUtil {
    fun getInt(key: String, default: Int): Int = MySPUtils.getInstance().getInt(key, default)

    fun putInt(key: String, value: Int) = MySPUtils.getInstance().put(key, value)
}
