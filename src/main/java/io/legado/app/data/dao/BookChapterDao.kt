/*
 * Room queries for stored chapters, keyed by book URL and chapter index.
 */
package io.legado.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.legado.app.data.entities.BookChapter

@Dao
interface BookChapterDao {

    /**
     * `index` is back-quoted because INDEX is an SQL keyword. Returns null when that chapter is
     * not stored.
     */
    @Query("SELECT * FROM chapters WHERE bookUrl = :url AND `index` = :index")
    fun getChapter(url: String, index: Int): BookChapter?

    @Query("SELECT * FROM chapters WHERE bookUrl = :url ORDER BY `index`")
    fun getChapterList(url: String): List<BookChapter>

    /** Inserts or replaces (same bookUrl and index). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg chapter: BookChapter)
}
