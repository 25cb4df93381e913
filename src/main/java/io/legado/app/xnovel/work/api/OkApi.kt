package io.legado.app.xnovel.work.api

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.tamsiree.rxkit.RxAppTool
import io.legado.app.xnovel.core.utils.LoggerUtil
import io.legado.app.xnovel.work.api.resp.ChapterItem
import io.legado.app.xnovel.work.api.resp.RespBookSource
import io.legado.app.xnovel.work.api.resp.RespBookTalkList
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.api.resp.RespSignInfo
import io.legado.app.xnovel.work.api.resp.RespUser
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.modules.CategoryModel
import io.legado.app.xnovel.work.modules.ConfigVersionModel
import io.legado.app.xnovel.work.sync.ShelfBook
import io.legado.app.xnovel.work.utils.MyGson
import io.legado.app.xnovel.work.utils.SPUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import splitties.init.appCtx
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/*
 * The app's server API, at SPUtil.get_sp_config_http_host() + path.
 * Every answer is the envelope {"code":0,"msg":"","data":...}; code != 0 (or a non-2xx status) is a
 * failure and msg says why. Every request carries the header "token: <UserCenterManager.user.token>"
 * ("" when logged out; the calls marked [user] need a logged-in token). POST bodies are JSON
 * objects; ids are numbers. Book = the fields of NovelBook ("id","name","author","description",
 * "category","icon","source_id","source_name","internal_book_id","first_chapter_id",
 * "mtime" (its newest chapter's ctime),...).
 *
 * GET  /api/config/version?version=              data {"version","title","content","download_url"} ("" url = no update)
 * GET  /api/config/ads                           data [AdItem] (image: the picture's address)
 * POST /api/report/first_launch {"device_id"}    data null
 * POST /api/user/login {"account","password"}    data {"id","name","nick","phone","token"}
 * POST /api/user/edit_name {"name"}              data null [user] (the user gets the new nick)
 * POST /api/user/bind_phone {"phone"}            data null [user]
 * POST /api/user/password {"old_password","new_password"}   data null [user]
 * POST /api/user/destroy {"password"}            data null [user] (the account and its data are deleted)
 * GET  /api/book/list?sex=                       data [Book] (book city, for the sex preference 1/2)
 * GET  /api/category/list                        data [{"id","name"}]
 * GET  /api/category/books?category_id=          data [Book]
 * GET  /api/shelf/list                           data [ShelfBook] [user] (the cloud shelf)
 * POST /api/shelf/upload {"books":[ShelfBook]}   data null [user] (the cloud shelf becomes these books)
 *      ShelfBook = Book + "group_id","group_name","top","last_read_time"
 * GET  /api/book_talk/list?book_id=&chapter_id=&type=&page=&page_size=&order_id=
 *                                                data {"list":[Talk],"page","page_size","total"} (page from 1; order_id 2 = hottest, else newest)
 *      Talk = {"id","u_nick","content","ctime","like_count","son_count","replaylist":[Talk]}
 * POST /api/book_talk/new {"book_id","chapter_id","content","type"}   data null [user]
 * POST /api/book_talk/reply {"book_id","reply_id","content","type"}   data null [user]
 * GET  /api/book/sources?book_id=                data {"list":[{"source_id","name","chapter_list_url",
 *                                                      "internal_book_id","new_title","show_text"}]}
 * POST /api/book/source_log {"book_id","source_id"}                    data null
 * GET  /api/task/sign_info                       data {"sign_status" (1 = signed today),"continue_day"} [user]
 * GET  /api/book/chapters?book_id=               data [{"id","name","itemType" (1 = volume header),"ctime"}]
 * GET  /api/book/chapter?book_id=&chapter_id=    data "the chapter's text"
 * GET  /api/book/source_rules                    data [rules of the third-party sites] (stored as given
 *                                                by OkApiSwitch.initSourcesRules with SPUtil.set_rule_list)
 * POST /api/book/report_error {"book_id","chapter_id","chapter_title","content"}   data null
 */

/**
 * Calls to the app's server. Callbacks run on the main thread, and only while their owner is not
 * DESTROYED; on a network or server failure the success callback is not called (fail is, if given,
 * with the reason).
 */
object OkApi {
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    private val handler = Handler(Looper.getMainLooper())
    private val jsonType = "application/json; charset=utf-8".toMediaType()
    private val bookListType = object : TypeToken<List<NovelBook>>() {}.type

    /** The newest version; its download_url is empty when this app's version is not older. */
    fun config_version(owner: LifecycleOwner, callback: (ConfigVersionModel) -> Unit) =
        get("/api/config/version", mapOf("version" to RxAppTool.getAppVersionName(appCtx)), ConfigVersionModel::class.java, owner, callback)

    /** The ads (a JSON array of AdItem), as the JSON text the server sent. */
    fun config_ads(owner: LifecycleOwner, callback: (String) -> Unit) =
        get<JsonElement>("/api/config/ads", emptyMap(), JsonElement::class.java, owner, { callback(it.toString()) })

    fun report_first_launch(deviceId: String, owner: LifecycleOwner, callback: () -> Unit) =
        post("/api/report/first_launch", mapOf("device_id" to deviceId), owner, callback)

    fun user_login(
        account: String, password: String, owner: LifecycleOwner,
        callback: (RespUser) -> Unit, fail: ((String) -> Unit)? = null
    ) = post(
        "/api/user/login", mapOf("account" to account, "password" to password),
        RespUser::class.java, owner, callback, fail
    )

    fun usereditName(name: String, owner: LifecycleOwner, callback: () -> Unit) =
        post("/api/user/edit_name", mapOf("name" to name), owner, callback)

    fun user_bindPhone(phone: String, owner: LifecycleOwner, callback: () -> Unit, fail: ((String) -> Unit)? = null) =
        post("/api/user/bind_phone", mapOf("phone" to phone), owner, callback, fail)

    fun user_passwordFix(
        oldPassword: String, newPassword: String, owner: LifecycleOwner,
        callback: () -> Unit, fail: ((String) -> Unit)? = null
    ) = post(
        "/api/user/password", mapOf("old_password" to oldPassword, "new_password" to newPassword),
        owner, callback, fail
    )

    fun user_destroy(password: String, owner: LifecycleOwner, callback: () -> Unit, fail: ((String) -> Unit)? = null) =
        post("/api/user/destroy", mapOf("password" to password), owner, callback, fail)

    fun book_list(sex: Int, owner: LifecycleOwner, callback: (List<NovelBook>) -> Unit) =
        get("/api/book/list", mapOf("sex" to sex), bookListType, owner, callback)

    fun category_list(owner: LifecycleOwner, callback: (List<CategoryModel>) -> Unit) =
        get("/api/category/list", emptyMap(), object : TypeToken<List<CategoryModel>>() {}.type, owner, callback)

    fun category_books(categoryId: Int, owner: LifecycleOwner, callback: (List<NovelBook>) -> Unit) =
        get("/api/category/books", mapOf("category_id" to categoryId), bookListType, owner, callback)

    fun shelf_download(owner: LifecycleOwner, callback: (List<ShelfBook>) -> Unit) =
        get("/api/shelf/list", emptyMap(), object : TypeToken<List<ShelfBook>>() {}.type, owner, callback)

    fun shelf_upload(books: List<NovelBook>, owner: LifecycleOwner, callback: () -> Unit) =
        post("/api/shelf/upload", mapOf("books" to books), owner, callback)

    fun bookTalk_list(
        bookId: Int, chapterId: Int, type: Int, page: Int, pageSize: Int,
        owner: LifecycleOwner, callback: (RespBookTalkList) -> Unit, orderId: Int
    ) = get(
        "/api/book_talk/list",
        mapOf(
            "book_id" to bookId, "chapter_id" to chapterId, "type" to type,
            "page" to page, "page_size" to pageSize, "order_id" to orderId
        ),
        RespBookTalkList::class.java, owner, callback
    )

    fun bookTalk_new(bookId: Int, chapterId: Int, content: String, type: Int, owner: LifecycleOwner, callback: () -> Unit) =
        post(
            "/api/book_talk/new",
            mapOf("book_id" to bookId, "chapter_id" to chapterId, "content" to content, "type" to type),
            owner, callback
        )

    fun bookTalk_reply(bookId: Int, replyId: Int, content: String, type: Int, owner: LifecycleOwner, callback: () -> Unit) =
        post(
            "/api/book_talk/reply",
            mapOf("book_id" to bookId, "reply_id" to replyId, "content" to content, "type" to type),
            owner, callback
        )

    fun book_source(bookId: Int, owner: LifecycleOwner, callback: (RespBookSource) -> Unit) =
        get("/api/book/sources", mapOf("book_id" to bookId), RespBookSource::class.java, owner, callback)

    fun bookSourceLog(bookId: Int, sourceId: Int, owner: LifecycleOwner, callback: () -> Unit) =
        post("/api/book/source_log", mapOf("book_id" to bookId, "source_id" to sourceId), owner, callback)

    fun task_signInfo(owner: LifecycleOwner, callback: (RespSignInfo) -> Unit) =
        get("/api/task/sign_info", emptyMap(), RespSignInfo::class.java, owner, callback)

    fun book_chapterList(bookId: Int, owner: LifecycleOwner, callback: (List<ChapterItem>) -> Unit) =
        get("/api/book/chapters", mapOf("book_id" to bookId), object : TypeToken<List<ChapterItem>>() {}.type, owner, callback)

    /** As above; [fail] runs when the server gave no list. */
    fun book_chapterList(bookId: Int, owner: LifecycleOwner, callback: (List<ChapterItem>) -> Unit, fail: () -> Unit) =
        get("/api/book/chapters", mapOf("book_id" to bookId), object : TypeToken<List<ChapterItem>>() {}.type, owner, callback) { fail() }

    /** The chapter's text; [owner] null = the callback runs whatever lifecycle the caller has. */
    fun book_chapterContent(
        bookId: Int, chapterId: Int, owner: LifecycleOwner?,
        callback: (String) -> Unit, fail: (() -> Unit)? = null
    ) = get(
        "/api/book/chapter", mapOf("book_id" to bookId, "chapter_id" to chapterId),
        String::class.java, owner, callback, fail?.let { { _: String -> it() } }
    )

    /** The third-party sites' source rules, as the JSON text the server sent. */
    fun book_sourceRules(owner: LifecycleOwner, callback: (String) -> Unit) =
        get<JsonElement>("/api/book/source_rules", emptyMap(), JsonElement::class.java, owner, { callback(it.toString()) })

    fun book_reportError(bookId: Int, chapterId: Int, chapterTitle: String, content: String, owner: LifecycleOwner, callback: () -> Unit) =
        post(
            "/api/book/report_error",
            mapOf("book_id" to bookId, "chapter_id" to chapterId, "chapter_title" to chapterTitle, "content" to content),
            owner, callback
        )

    /** Fetches [url] into [target] through a temporary file, reporting percents; false on any failure. Blocks. */
    fun download(url: String, target: File, onProgress: (Int) -> Unit = {}): Boolean {
        val tmp = File(target.parentFile, target.name + ".tmp")
        return try {
            target.parentFile?.mkdirs()
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return false
                val total = body.contentLength()
                body.byteStream().use { input ->
                    tmp.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            if (total > 0) onProgress((done * 100 / total).toInt())
                        }
                    }
                }
                tmp.renameTo(target)
            }
        } catch (e: IOException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        } finally {
            tmp.delete()
        }
    }

    private fun url(path: String): HttpUrl? = (SPUtil.get_sp_config_http_host().trimEnd('/') + path).toHttpUrlOrNull()

    private fun <T> get(
        path: String, query: Map<String, Any>, type: Type, owner: LifecycleOwner?,
        callback: (T) -> Unit, fail: ((String) -> Unit)? = null
    ) {
        val url = url(path)?.newBuilder()?.apply { query.forEach { (k, v) -> addQueryParameter(k, v.toString()) } }?.build()
        send(url?.let { Request.Builder().url(it).get() }, type, owner, callback, fail)
    }

    private fun <T> post(
        path: String, body: Map<String, Any>, type: Type?, owner: LifecycleOwner,
        callback: (T) -> Unit, fail: ((String) -> Unit)? = null
    ) {
        val request = url(path)?.let { Request.Builder().url(it).post(MyGson.gson.toJson(body).toRequestBody(jsonType)) }
        send(request, type, owner, callback, fail)
    }

    /** A POST whose answer carries no data. */
    private fun post(
        path: String, body: Map<String, Any>, owner: LifecycleOwner,
        callback: () -> Unit, fail: ((String) -> Unit)? = null
    ) = post<Any?>(path, body, null, owner, { callback() }, fail)

    /** Sends the request; [type] null = no data expected, otherwise a missing data is a failure. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> send(
        builder: Request.Builder?, type: Type?, owner: LifecycleOwner?,
        callback: (T) -> Unit, fail: ((String) -> Unit)?
    ) {
        if (builder == null) return deliver(owner) { fail?.invoke("服务器地址无效") }
        val request = builder.header("token", UserCenterManager.user.token).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = deliver(owner) {
                LoggerUtil.out("OkApi ${request.url.encodedPath} failed: $e")
                fail?.invoke("网络连接失败")
            }

            override fun onResponse(call: Call, response: Response) {
                val result = runCatching {
                    response.use {
                        val envelope = JsonParser.parseString(it.body!!.string()).asJsonObject
                        val code = envelope.get("code").asInt
                        if (!it.isSuccessful || code != 0) {
                            val msg = envelope.get("msg")?.takeIf { m -> m.isJsonPrimitive }?.asString
                            throw ServerException(msg?.takeIf { m -> m.isNotEmpty() } ?: "请求失败($code)")
                        }
                        if (type == null) null
                        else MyGson.gson.fromJson<T>(envelope.get("data"), type) ?: error("no data")
                    }
                }
                deliver(owner) {
                    result.fold({ callback(it as T) }, {
                        LoggerUtil.out("OkApi ${request.url.encodedPath} failed: $it")
                        fail?.invoke((it as? ServerException)?.message ?: "请求失败")
                    })
                }
            }
        })
    }

    /** A failure the server reported (its msg). */
    private class ServerException(msg: String) : Exception(msg)

    private fun deliver(owner: LifecycleOwner?, block: () -> Unit) {
        handler.post {
            if (owner == null || owner.lifecycle.currentState != Lifecycle.State.DESTROYED) block()
        }
    }
}
