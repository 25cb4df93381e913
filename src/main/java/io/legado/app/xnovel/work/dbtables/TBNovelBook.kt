/*
 * Keeps the shelf in Room table tb_novel_book, one row per book id, read and changed through
 * TBNovelBookUtil. Group id and name are copies from tb_group, so each update below changes a few
 * columns by book or group id.
 */
package io.legado.app.xnovel.work.dbtables

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

/**
 * One shelf row: the book (as NovelBook JSON), its group (0 = none), pin flag (top == 1),
 * last read time and the last read position.
 */
@Entity(tableName = "tb_novel_book")
class TBNovelBook(
    @PrimaryKey var book_id: Int = 0,
    var book_json: String = "",
    var group_id: Long = 0,
    var group_name: String = "",
    var top: Int = 0,
    var last_read_time: Long = 0,
    var chapter_id: Int = -1,
    var chapter_list_position: Int = -1,
    var page_index: Int = 0
)

@Dao
interface TBNovelBookDao {
    @Query("SELECT * FROM tb_novel_book WHERE book_id = :bookId")
    fun find(bookId: Int): TBNovelBook?

    @Query("SELECT * FROM tb_novel_book WHERE group_id = :groupId")
    fun findByGroup(groupId: Long): List<TBNovelBook>

    /**
     * Ascending order, so the book read longest ago comes first; books in a group are left out.
     */
    @Query("SELECT * FROM tb_novel_book WHERE group_id = 0 ORDER BY last_read_time")
    fun findNoGroup(): List<TBNovelBook>

    /**
     * IGNORE leaves an existing row untouched, so re-adding a shelved book keeps its group, pin
     * and read position.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(book: TBNovelBook)

    @Query("DELETE FROM tb_novel_book WHERE book_id = :bookId")
    fun delete(bookId: Int)

    @Query("UPDATE tb_novel_book SET group_name = :name WHERE group_id = :groupId")
    fun renameGroup(groupId: Long, name: String)

    /**
     * Moves a book out of its group; group_id 0 means no group.
     */
    @Query("UPDATE tb_novel_book SET group_id = 0, group_name = '' WHERE book_id = :bookId")
    fun resetGroup(bookId: Int)

    @Query("UPDATE tb_novel_book SET top = :top WHERE book_id = :bookId")
    fun setTop(bookId: Int, top: Int)

    @Query("UPDATE tb_novel_book SET last_read_time = :time WHERE book_id = :bookId")
    fun setReadTime(bookId: Int, time: Long)

    /**
     * Matches no row for a book not on the shelf; tb_history keeps positions for those books too.
     */
    @Query("UPDATE tb_novel_book SET page_index = :pageIndex, chapter_id = :chapterId, chapter_list_position = :chapterListPosition WHERE book_id = :bookId")
    fun updateReadInfo(bookId: Int, pageIndex: Int, chapterId: Int, chapterListPosition: Int)
}
