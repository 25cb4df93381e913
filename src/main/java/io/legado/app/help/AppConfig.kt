package io.legado.app.help

import io.legado.app.xnovel.work.utils.MySPUtils

/** App-wide reader settings kept in preferences. */
object AppConfig {

    /** Manual screen brightness of the reader, 0..255 (saved when the slider is released). */
    var readBrightness: Int
        get() = MySPUtils.getInstance().getInt("readBrightness", 127)
        set(value) = MySPUtils.getInstance().put("readBrightness", value)
}
