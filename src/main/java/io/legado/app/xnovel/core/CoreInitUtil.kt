package io.legado.app.xnovel.core

import com.liulishuo.filedownloader.FileDownloader
import io.legado.app.xnovel.CompatUtil

object CoreInitUtil {

    /** Sets up the third-party components; runs only once the user has agreed to the privacy terms. */
    fun thirdComponentInitial() {
        FileDownloader.setup(CompatUtil.getApplication())
    }
}
