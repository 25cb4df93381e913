package io.legado.app.xnovel.work.sync

import io.legado.app.xnovel.core.CoreAppOwner
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.dbtables.TBGroupUtil
import io.legado.app.xnovel.work.dbtables.TBNovelBookUtil
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.utils.MyGson

/**
 * Keeps the local shelf and the user's cloud shelf in step. Logged out there is no cloud shelf, so
 * the callbacks run at once. On a network/server failure the callback is not called.
 */
object SyncManager {

    /** Sends every book of the local shelf (grouped or not) to the cloud shelf. */
    fun syncWithUpload(callback: (() -> Unit)?) {
        if (!UserCenterManager.isLogin()) return run { callback?.invoke() }
        val rows = TBNovelBookUtil.selectNoGroupListWithOrder() +
            TBGroupUtil.findAll().flatMap { TBNovelBookUtil.findGroupListByGroupId(it.group_id) }
        val books = rows.mapNotNull { runCatching { MyGson.gson.fromJson(it.book_json, NovelBook::class.java) }.getOrNull() }
        OkApi.shelf_upload(books, CoreAppOwner()) { callback?.invoke() }
    }

    /** Adds the books of the cloud shelf that the local shelf lacks. */
    fun syncWithDownload(callback: (() -> Unit)?) {
        if (!UserCenterManager.isLogin()) return run { callback?.invoke() }
        OkApi.shelf_download(CoreAppOwner()) { books ->
            books.forEach { TBNovelBookUtil.saveIfNotExist(it) }
            callback?.invoke()
        }
    }

    /** Checking the shelf books for new chapters belongs to the cloud-shelf work; for now nothing changes. */
    fun syncBooksUpdate(callback: (() -> Unit)?) {
        callback?.invoke()
    }
}
