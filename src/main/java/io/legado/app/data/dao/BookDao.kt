package io.legado.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.legado.app.data.entities.Book

@Dao
interface BookDao {

    @Query("SELECT * FROM books WHERE bookUrl = :url")
    fun getBook(url: String): Book?

    /** Inserts or replaces (same bookUrl). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg book: Book)

    /** Updates the stored row (same bookUrl); a book without one stays unstored. */
    @Update
    fun update(vararg book: Book)
}
