package io.legado.app.xnovel.work.modules

import java.io.Serializable

/** The server's newest app version; an empty download_url means there is nothing to update. */
data class ConfigVersionModel(
    var version: String = "",
    var title: String = "",
    var content: String = "",
    var download_url: String = ""
) : Serializable
