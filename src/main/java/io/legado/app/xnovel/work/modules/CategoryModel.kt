package io.legado.app.xnovel.work.modules

import java.io.Serializable

/** One book category of the server (the categories tab). */
data class CategoryModel(
    var id: Int = 0,
    var name: String = ""
) : Serializable
