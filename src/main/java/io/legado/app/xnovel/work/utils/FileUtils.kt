package io.legado.app.xnovel.work.utils

import java.io.File

object FileUtils {
    /** Deletes the file or the folder with everything in it. */
    fun delete(path: String) {
        File(path).deleteRecursively()
    }
}
