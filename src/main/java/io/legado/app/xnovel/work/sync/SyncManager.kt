package io.legado.app.xnovel.work.sync

import com.jeremyliao.liveeventbus.LiveEventBus
import io.legado.app.data.appDb
import io.legado.app.xnovel.core.CoreAppOwner
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.dbtables.TBGroup
import io.legado.app.xnovel.work.dbtables.TBGroupUtil
import io.legado.app.xnovel.work.dbtables.TBNovelBook
import io.legado.app.xnovel.work.dbtables.TBNovelBookUtil
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.utils.MyGson

/** A book as the cloud shelf keeps it: with its group (0 = none), pin flag and last read time. */
class ShelfBook : NovelBook() {
    var group_id: Long = 0
    var group_name: String = ""
    var top: Int = 0
    var last_read_time: Long = 0
}

/**
 * Keeps the local shelf and the user's cloud shelf in step. Logged out there is no cloud shelf, so
 * the callbacks run at once. On a network/server failure the callback is not called.
 */
object SyncManager {

    private fun rows() = TBNovelBookUtil.selectNoGroupListWithOrder() +
        TBGroupUtil.findAll().flatMap { TBNovelBookUtil.findGroupListByGroupId(it.group_id) }

    /** Sends every book of the local shelf (grouped or not) to the cloud shelf, which then holds just these. */
    fun syncWithUpload(callback: (() -> Unit)?) {
        if (!UserCenterManager.isLogin()) return run { callback?.invoke() }
        val books = rows().mapNotNull { r ->
            runCatching { MyGson.gson.fromJson(r.book_json, ShelfBook::class.java) }.getOrNull()?.apply {
                group_id = r.group_id; group_name = r.group_name; top = r.top; last_read_time = r.last_read_time
            }
        }
        OkApi.shelf_upload(books, CoreAppOwner()) { callback?.invoke() }
    }

    /**
     * Adds the cloud shelf's books (and their groups) that the local shelf lacks; the local rows stay
     * as they are. The shelf is then told to redraw ("EVENT_SHUJIA_REFRSH_ADAPTER").
     */
    fun syncWithDownload(callback: (() -> Unit)?) {
        if (!UserCenterManager.isLogin()) return run { callback?.invoke() }
        OkApi.shelf_download(CoreAppOwner()) { books ->
            appDb.runInTransaction {
                val groups = TBGroupUtil.findAll().associate { it.group_id to it.group_name }.toMutableMap()
                books.filter { TBNovelBookUtil.findItem(it.id) == null }.forEach { b ->
                    val groupName = if (b.group_id == 0L) b.group_name else groups.getOrPut(b.group_id) {
                        appDb.tbGroupDao.insert(TBGroup(b.group_id, b.group_name)); b.group_name
                    }
                    val json = MyGson.gson.toJson(b, NovelBook::class.java)
                    appDb.tbNovelBookDao.insert(TBNovelBook(b.id, json, b.group_id, groupName, b.top, b.last_read_time))
                }
            }
            LiveEventBus.get<Boolean>("EVENT_SHUJIA_REFRSH_ADAPTER").post(true)
            callback?.invoke()
        }
    }

    /**
     * Marks each shelf book whose last chapter on the server is newer than its stored one (and stores that
     * chapter, and its time as the book's mtime).
     */
    fun syncBooksUpdate(callback: (() -> Unit)?) {
        val ids = rows().map { it.book_id }
        var left = ids.size
        if (left == 0) return run { callback?.invoke() }
        ids.forEach { id ->
            OkApi.book_chapterList(id, CoreAppOwner()) { list ->
                val row = TBNovelBookUtil.findItem(id)
                val book = row?.let { MyGson.gson.fromJson(it.book_json, NovelBook::class.java) }
                val last = list.lastOrNull { it.itemType != 1 }
                if (book != null && last != null && last.compareId() > book.new_title_id) {
                    book.new_title = last.name; book.new_title_id = last.id; book.local_is_update_chapter = true
                    book.mtime = last.ctime
                    TBNovelBookUtil.removeById(id)
                    appDb.tbNovelBookDao.insert(row.apply { book_json = MyGson.gson.toJson(book) })
                }
                if (--left == 0) callback?.invoke()
            }
        }
    }
}
