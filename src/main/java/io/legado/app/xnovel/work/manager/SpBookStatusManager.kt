package io.legado.app.xnovel.work.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.legado.app.xnovel.work.utils.SPUtil

/** The source chosen per book, kept in preferences as one JSON map (book id to status). */
object SpBookStatusManager {

    /** A book's chosen source; without a choice, the main source. */
    data class BookStatus(
        var book_id: Int = 0,
        var source_id: Int = LoadManager.MAIN_SOURCE,
        var source_name: String = LoadManager.MAIN_SOURCE_NAME,
        var internal_book_id: Int = 0
    )

    private fun all(): MutableMap<String, BookStatus> = runCatching {
        Gson().fromJson<MutableMap<String, BookStatus>>(
            SPUtil.get_sp_sj_status_json(), object : TypeToken<MutableMap<String, BookStatus>>() {}.type
        )
    }.getOrNull() ?: mutableMapOf()

    fun update(bookId: Int, sourceId: Int, sourceName: String, internalBookId: Int) {
        val map = all()
        map[bookId.toString()] = BookStatus(bookId, sourceId, sourceName, internalBookId)
        SPUtil.set_sp_sj_status_json(Gson().toJson(map))
    }

    fun getCurrentBookStatus(bookId: Int): BookStatus = all()[bookId.toString()] ?: BookStatus(bookId)

    /** True once a source has been chosen for the book. */
    fun checkBookStatus(bookId: Int): Boolean = all().containsKey(bookId.toString())
}
