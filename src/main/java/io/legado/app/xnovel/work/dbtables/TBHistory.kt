package io.legado.app.xnovel.work.dbtables

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

/** Where a book was last read, kept for every book opened (on the shelf or not). */
@Entity(tableName = "tb_history")
class TBHistory(
    @PrimaryKey var book_id: Int = 0,
    var page_index: Int = 0,
    var chapter_id: Int = -1,
    var chapter_list_position: Int = -1,
    var read_time: Long = 0
)

@Dao
interface TBHistoryDao {
    @Query("SELECT * FROM tb_history WHERE book_id = :bookId")
    fun find(bookId: Int): TBHistory?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(history: TBHistory)
}
