package io.legado.app.xnovel.work.api.resp

import java.io.Serializable

/**
 * One entry of a book's chapter list as the server gives it. itemType 1 marks a volume header,
 * 0 a readable chapter.
 */
data class ChapterItem(
    var id: Int = 0,
    var name: String = "",
    var itemType: Int = 0,
    /** When the chapter came (seconds). */
    var ctime: Long = 0
) : Serializable {
    /** The value chapter lists are ordered and compared by. */
    fun compareId(): Int = id
}
