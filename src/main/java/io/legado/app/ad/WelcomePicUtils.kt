package io.legado.app.ad

import android.content.Context
import java.io.File

/** Where the welcome (splash ad) picture is kept; no file there means no picture. */
class WelcomePicUtils {
    fun getWelcomePicPath(context: Context): String = File(context.filesDir, "welcome/welcome_pic").path
}
