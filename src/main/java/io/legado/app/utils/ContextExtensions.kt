package io.legado.app.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The app's default SharedPreferences (the file PreferenceManager would use). */
val Context.defaultSharedPreferences: SharedPreferences
    get() = getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)

private const val KEY_CONSENT = "isString"

/** The consent flag of the privacy dialog: null until the user has agreed. */
fun Context.getIsString(): String? = defaultSharedPreferences.getString(KEY_CONSENT, null)

fun Context.putIsfString(value: String) =
    defaultSharedPreferences.edit().putString(KEY_CONSENT, value).apply()

fun Context.getPrefBoolean(key: String, defValue: Boolean = false): Boolean =
    defaultSharedPreferences.getBoolean(key, defValue)

fun Context.putPrefBoolean(key: String, value: Boolean) =
    defaultSharedPreferences.edit().putBoolean(key, value).apply()

fun Fragment.putPrefBoolean(key: String, value: Boolean) = requireContext().putPrefBoolean(key, value)

fun Context.getPrefString(key: String, defValue: String? = null): String? =
    defaultSharedPreferences.getString(key, defValue)

fun Context.getCompatColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Fragment.getCompatColor(@ColorRes id: Int): Int = requireContext().getCompatColor(id)

/** The system's screen-off timeout in ms (0 if it cannot be read). */
fun Context.getSysScreenOffTime(): Int =
    Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 0)

/** Height of the system status bar in px (0 if the system does not define it). */
val Context.statusBarHeight: Int
    @JvmName("statusBarHeightOf")
    get() {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

fun Context.getStatusBarHeight(): Int = statusBarHeight

@JvmName("getStatusBarHeightOf")
fun getStatusBarHeight(context: Context): Int = context.statusBarHeight

/** Shows a short toast, always from the main thread. */
fun Context.toastOnUi(message: CharSequence) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    } else {
        mainHandler.post { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
    }
}

fun Context.toastOnUi(@StringRes message: Int) = toastOnUi(getString(message))
