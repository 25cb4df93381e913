package io.legado.app.xnovel.work.fuckdata

import java.io.Serializable

/** One comment on a book or chapter, with the replies the server sends along (replaylist). */
data class BookTalkBean(
    var id: Int = 0,
    var u_nick: String = "",
    var content: String = "",
    var ctime: Long = 0,
    var like_count: Int = 0,
    var son_count: Int? = 0,
    var replaylist: MutableList<BookTalkBean>? = null
) : Serializable
