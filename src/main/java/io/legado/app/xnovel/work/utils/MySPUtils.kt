/*
 * Gives typed get and put calls over the app's default SharedPreferences through a single
 * instance. Each put commits with apply(), so a later get sees the value at once even before it
 * reaches disk.
 */
package io.legado.app.xnovel.work.utils

import android.content.SharedPreferences
import io.legado.app.utils.defaultSharedPreferences
import splitties.init.appCtx

/** Key-value store over the app's default SharedPreferences, used through [getInstance]. */
class MySPUtils private constructor() {
    /**
     * The preferences are looked up again on every access instead of being held in a field.
     */
    private val sp: SharedPreferences
        get() = appCtx.defaultSharedPreferences

    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun put(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int): Int = sp.getInt(key, default)

    /**
     * A stored null comes back as the default.
     */
    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    fun getString(key: String): String? = sp.getString(key, null)

    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    companion object {
        private val instance = MySPUtils()

        @JvmStatic
        fun getInstance(): MySPUtils = instance
    }
}
