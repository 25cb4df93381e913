package io.legado.app.xnovel.work

import splitties.init.appCtx
import java.io.File

/** Deletes the cache folder that app versions before 2.0 left behind (run once, off the main thread). */
fun deleteV20CacheDirs() {
    File(appCtx.cacheDir, "v20_cache").deleteRecursively()
    File(appCtx.filesDir, "v20_cache").deleteRecursively()
}
