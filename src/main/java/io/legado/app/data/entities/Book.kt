package io.legado.app.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A book as the reader keeps it: one row per book URL (see LoadManager.getBookUrl: book id plus
 * source). [originName] and [latestChapterTitle] hold the source's name; [pageAnim] -1 means
 * "use ReadBookConfig.pageAnim"; [durChapterIndex]/[durChapterPos] are the saved reading position.
 */
@Entity(tableName = "books")
data class Book(
    @PrimaryKey
    var bookUrl: String = "",
    var name: String = "",
    var originName: String = "",
    var internal_book_id: Int = 0,
    var latestChapterTitle: String? = null,
    var pageAnim: Int = -1,
    var durChapterIndex: Int = 0,
    var durChapterPos: Int = 0
) : Serializable
