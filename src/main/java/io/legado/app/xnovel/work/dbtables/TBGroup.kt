/*
 * Stores shelf groups as Room rows in tb_group through TBGroupDao; renaming a group here leaves
 * each book's copied group_name unchanged, which TBNovelBookDao.renameGroup updates.
 */
package io.legado.app.xnovel.work.dbtables

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

/** One shelf group; books point at it through TBNovelBook.group_id. */
@Entity(tableName = "tb_group")
class TBGroup(
    @PrimaryKey(autoGenerate = true) var group_id: Long = 0,
    var group_name: String = ""
)

@Dao
interface TBGroupDao {
    @Query("SELECT * FROM tb_group")
    fun findAll(): List<TBGroup>

    /**
     * With group_id 0 Room generates a new id; an existing group_id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(group: TBGroup)

    @Query("UPDATE tb_group SET group_name = :name WHERE group_id = :groupId")
    fun updateName(groupId: Long, name: String)

    @Query("DELETE FROM tb_group WHERE group_id = :groupId")
    fun delete(groupId: Long)
}
