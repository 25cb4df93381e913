package io.legado.app.xnovel.core.utils

import io.legado.app.utils.defaultSharedPreferences
import splitties.init.appCtx

/** Small int store (kept in the app's default SharedPreferences: MMKV's native library does not load on the JVM). */
object MmkvUtil {
    fun getInt(key: String, default: Int): Int = appCtx.defaultSharedPreferences.getInt(key, default)

    fun putInt(key: String, value: Int) = appCtx.defaultSharedPreferences.edit().putInt(key, value).apply()
}
