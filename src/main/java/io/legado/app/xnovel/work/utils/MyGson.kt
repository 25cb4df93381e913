package io.legado.app.xnovel.work.utils

import com.google.gson.Gson

/**
 * Holds one Gson instance that callers share.
 */
object MyGson {
    val gson: Gson = Gson()
}
