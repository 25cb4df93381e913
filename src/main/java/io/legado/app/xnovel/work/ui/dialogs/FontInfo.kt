package io.legado.app.xnovel.work.ui.dialogs

import android.os.Environment
import io.legado.app.xnovel.CompatUtil
import java.io.File

/**
 * A reading font of DownloadFontDialog. The file lives in the app's download folder under
 * "font/" (where the dialog downloads it); an empty [fontFileName] is the system font (path "").
 */
class FontInfo(
    val fontName: String,
    val fontFileName: String,
    val fontFileSize: Float,
    var isUse: Boolean
) {
    val fontPath: String
        get() = if (fontFileName.isEmpty()) "" else {
            val dir = CompatUtil.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
            "$dir/font/$fontFileName"
        }

    fun hasFile(): Boolean = fontFileName.isNotEmpty() && File(fontPath).exists()
}
