package io.legado.app.data.entities

import androidx.room.Entity
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import io.legado.app.help.BookHelp
import io.legado.app.xnovel.work.api.resp.ChapterItem
import java.io.File
import java.io.Serializable

/**
 * One chapter of a book ([bookUrl]); [index] is its position in the book's chapter list and
 * [tagBookChapter] the server's record (stored as JSON). The text lives in [getBookFile].
 */
@Entity(tableName = "chapters", primaryKeys = ["bookUrl", "index"])
@TypeConverters(BookChapter.Converters::class)
data class BookChapter(
    var bookUrl: String = "",
    var index: Int = 0,
    var title: String = "",
    var tagBookChapter: ChapterItem = ChapterItem()
) : Serializable {

    /** File name of the chapter text (position, then a hash of title and server id). */
    val fileName: String
        get() = "%05d-%08x.txt".format(index, (title + "#" + tagBookChapter.id).hashCode())

    fun getBookFile(book: Book): File = File(BookHelp.getBookCacheFile(book), fileName)

    class Converters {
        @TypeConverter
        fun toJson(item: ChapterItem): String = Gson().toJson(item)

        @TypeConverter
        fun fromJson(json: String): ChapterItem = Gson().fromJson(json, ChapterItem::class.java) ?: ChapterItem()
    }
}
