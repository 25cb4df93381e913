package io.legado.app.xnovel.work.fuckdata

import java.io.Serializable

/**
 * One site a book can be read from. internal_book_id is the book's id on the app's own server
 * (0 for a third-party site, whose chapters come from chapter_list_url).
 */
data class BookSourceItem(
    var source_id: Int = 0,
    var name: String = "",
    var chapter_list_url: String = "",
    var internal_book_id: Int = 0,
    var new_title: String = "",
    var show_text: String = ""
) : Serializable
