package io.legado.app.xnovel.work.ui.impl

import io.legado.app.help.ReadBookConfig
import io.legado.app.xnovel.work.ui.dialogs.FontInfo

/** Told when a font is chosen in DownloadFontDialog. */
interface FontSelectCallback {

    fun onFontSelected(fontPath: String)

    /** Makes [fontInfo] the reading font, saves it, then calls [onFontSelected]. */
    fun onSelect(fontInfo: FontInfo) {
        ReadBookConfig.textFont = fontInfo.fontPath
        ReadBookConfig.save()
        onFontSelected(fontInfo.fontPath)
    }
}
