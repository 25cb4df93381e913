package io.legado.app.xnovel.work.dbtables

import com.google.gson.Gson
import io.legado.app.data.appDb
import io.legado.app.xnovel.work.api.resp.NovelBook

/** Shelf table access (books are keyed by NovelBook.id). */
object TBNovelBookUtil {
    private val dao get() = appDb.tbNovelBookDao

    fun findItem(bookId: Int): TBNovelBook? = dao.find(bookId)

    fun findGroupListByGroupId(groupId: Long): List<TBNovelBook> = dao.findByGroup(groupId)

    /** Books in no group, oldest read first. */
    fun selectNoGroupListWithOrder(): List<TBNovelBook> = dao.findNoGroup()

    /** Adds the book to the shelf (no group) unless it is there already. */
    fun saveIfNotExist(book: NovelBook) =
        dao.insert(TBNovelBook(book.id, Gson().toJson(book), last_read_time = System.currentTimeMillis()))

    fun removeById(bookId: Int) = dao.delete(bookId)

    fun renameBookGroup(groupId: Long, name: String) = dao.renameGroup(groupId, name)

    fun resetBookGroup(bookId: Int) = dao.resetGroup(bookId)

    fun bookSetTop(bookId: Int) = dao.setTop(bookId, 1)

    fun bookRemoveTop(bookId: Int) = dao.setTop(bookId, 0)

    fun refreshReadTime(bookId: Int) = dao.setReadTime(bookId, System.currentTimeMillis())

    fun updateReadInfo(bookId: Int, pageIndex: Int, chapterId: Int, chapterListPosition: Int) =
        dao.updateReadInfo(bookId, pageIndex, chapterId, chapterListPosition)
}

object TBGroupUtil {
    fun findAll(): List<TBGroup> = appDb.tbGroupDao.findAll()

    fun updateNameById(groupId: Long, name: String) = appDb.tbGroupDao.updateName(groupId, name)

    fun deleteById(groupId: Long) = appDb.tbGroupDao.delete(groupId)
}

object TBHistoryUtil {
    /** Stores (or replaces) the book's last read position. */
    fun updateReadInfo(bookId: Int, pageIndex: Int, chapterId: Int, chapterListPosition: Int) =
        appDb.tbHistoryDao.save(TBHistory(bookId, pageIndex, chapterId, chapterListPosition, System.currentTimeMillis()))
}

/** Reads the last read position of a book from the history table; the default when never read. */
object TBSqlUtil {
    fun findReadLastChapterId(bookId: Int, default: Int = -1): Int =
        appDb.tbHistoryDao.find(bookId)?.chapter_id ?: default

    fun findReadLastChapterPosition(bookId: Int, default: Int = -1): Int =
        appDb.tbHistoryDao.find(bookId)?.chapter_list_position ?: default
}
