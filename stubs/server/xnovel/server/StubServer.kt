/*
 * A stand-in for the app's own server (the real one cannot be had here), for the tests and the README's
 * start command. Written from the app's callers only: OkApi (its header lists the API), OkApiSwitch,
 * DownloadSpeechDialog/OnlineResource, NewVersionDialogFragment, AdManager, the source switch.
 * All state is in memory (State), seeded from seed.json beside this file; every answer is computed from it.
 * API answers are {"code":0,"msg":"","data":...}; code != 0 is a failure (1 = refused, 401 = not logged in).
 * GET /api/config/version?version= names the update only when the seed's version is newer than the client's.
 * Paths besides OkApi's: GET /tts/<name> (speech files, names as in seed "tts"), GET /files/update.apk,
 * GET /files/welcome.png (the start-up ad's picture, beside seed.json), GET /fonts/<name> (the fonts' names as in seed
 * "fonts", each a copy of MACHINE_FONT; the app's font address setting points here as "$url/fonts/"),
 * POST /api/book/report_error {"book_id","chapter_id","chapter_title","content"}, GET /api/config/ads
 * (data [AdItem]), and one third-party site: GET /site/<book>/index.html, GET /site/<book>/<n>.html.
 * Source rules (GET /api/book/source_rules, seed "rules"), one per third-party source_id, are jsoup CSS
 * selectors: "chapter_list_selector" picks the chapter links (<a href>, text = title) on the source's
 * chapter_list_url; "title_selector" / "content_selector" pick a chapter page's title and text (one <p>
 * per paragraph); "books" lists the book ids the site carries. The site's text of a chapter is the
 * server's text with every paragraph prefixed SITE_MARK, so tests can tell the sources apart.
 * Tests: val server = StubServer().start(); SPUtil.put_sp_config_http_host(server.url) ... server.stop()
 */
package xnovel.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

const val MAIN_SOURCE_NAME = "平台书源"
const val SITE_MARK = "【第三方】"
const val MACHINE_FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"

/** [ctime]: when the chapter came (seconds); a book's "mtime" is its newest chapter's. */
class Chapter(var id: Int = 0, var name: String = "", var itemType: Int = 0, var text: String = "", var ctime: Long = 0)
class Book(
    var id: Int = 0, var name: String = "", var author: String = "", var sex: Int = 0, var category_id: Int = 0,
    var description: String = "", var chapters: List<Chapter> = listOf()
) {
    val readable get() = chapters.filter { it.itemType == 0 }
}
class User(
    var id: Int = 0, var account: String = "", var password: String = "", var nick: String = "",
    var phone: String = "", var sign_status: Int = 0, var continue_day: Int = 0
)
class Talk(
    var id: Int = 0, var book_id: Int = 0, var chapter_id: Int = 0, var type: Int = 0, var u_nick: String = "",
    var content: String = "", var ctime: Long = 0, var like_count: Int = 0, var son_count: Int = 0,
    var replaylist: MutableList<Talk> = mutableListOf()
)
class Category(var id: Int = 0, var name: String = "")
class Version(var version: String = "", var title: String = "", var content: String = "", var download_url: String = "")

/** Everything the server knows (seed + what the app sent); tests read it. */
class State(
    var books: List<Book> = listOf(), var categories: List<Category> = listOf(), var version: Version = Version(),
    var users: MutableList<User> = mutableListOf(), var talks: MutableList<Talk> = mutableListOf(),
    var ads: List<JsonObject> = listOf(), var rules: List<JsonObject> = listOf(), var tts: List<String> = listOf(),
    var fonts: List<String> = listOf()
) {
    val tokens = mutableMapOf<String, User>()
    val shelves = mutableMapOf<Int, MutableList<JsonObject>>() // user id -> cloud shelf (books as sent)
    val firstLaunches = mutableListOf<String>()                 // device ids of first-launch reports
    val errorReports = mutableListOf<JsonObject>()
    val sourceLogs = mutableListOf<JsonObject>()
    fun siteBooks() = rules.flatMap { r -> r.getAsJsonArray("books")?.map { it.asInt }.orEmpty() }
}

private class Fail(val code: Int, msg: String) : Exception(msg)

private class Req(val q: Map<String, String>, val body: JsonObject, val token: String, val state: State) {
    fun s(k: String): String = body.get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: q[k] ?: ""
    fun i(k: String): Int = s(k).toDoubleOrNull()?.toInt() ?: 0
    val user: User get() = state.tokens[token] ?: throw Fail(401, "请先登录")
}

private val gson = GsonBuilder().serializeNulls().create()

class StubServer(port: Int = 0, seed: File = File("stubs/server/xnovel/server/seed.json")) {
    val state: State = gson.fromJson(seed.readText(), State::class.java)
    private val seedDir = seed.parentFile
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private var pool: ExecutorService? = null
    val url: String get() = "http://127.0.0.1:${http.address.port}"

    fun start(): StubServer = apply {
        pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { handle(it) }
        http.start()
    }

    fun stop() {
        http.stop(0)
        pool?.shutdownNow()
    }

    private fun book(id: Int) = state.books.find { it.id == id } ?: throw Fail(1, "书籍不存在")

    private fun bookJson(b: Book) = b.readable.let { rs ->
        mapOf(
            "id" to b.id, "book_id" to b.id, "name" to b.name, "author" to b.author, "description" to b.description,
            "category" to state.categories.find { it.id == b.category_id }?.name, "category_id" to b.category_id,
            "sex" to b.sex, "icon" to "", "first_chapter_id" to (rs.firstOrNull()?.id ?: 0),
            "new_title" to rs.lastOrNull()?.name.orEmpty(), "new_title_id" to (rs.lastOrNull()?.id ?: 0),
            "chapter_num" to rs.size, "mtime" to (rs.maxOfOrNull { it.ctime } ?: 0L), "source_id" to 0, "source_name" to MAIN_SOURCE_NAME, "internal_book_id" to b.id
        )
    }

    private fun source(id: Int, name: String, url: String, internal: Int, b: Book, show: String) = mapOf(
        "source_id" to id, "name" to name, "chapter_list_url" to url, "internal_book_id" to internal,
        "new_title" to b.readable.lastOrNull()?.name.orEmpty(), "show_text" to "$show · 共${b.readable.size}章"
    )

    private fun absolute(path: String) = if (path.startsWith("/")) url + path else path

    /** Whether version [a] comes after [b] (dot-separated numbers). */
    private fun newer(a: String, b: String): Boolean {
        val (x, y) = listOf(a, b).map { v -> v.split('.').map { it.toIntOrNull() ?: 0 } }
        val d = (0 until maxOf(x.size, y.size)).map { x.getOrElse(it) { 0 } - y.getOrElse(it) { 0 } }.firstOrNull { it != 0 }
        return (d ?: 0) > 0
    }

    private val now get() = System.currentTimeMillis() / 1000
    private fun nextTalkId() = (state.talks + state.talks.flatMap { it.replaylist }).maxOfOrNull { it.id }?.plus(1) ?: 1

    private val api: Map<String, Req.() -> Any?> = mapOf(
        "GET /api/config/version" to {
            state.version.run { Version(version, title, content, if (!newer(version, s("version"))) "" else absolute(download_url)) }
        },
        "GET /api/config/ads" to { state.ads.map { a -> a.deepCopy().apply { addProperty("image", absolute(get("image")?.asString.orEmpty())) } } },
        "POST /api/report/first_launch" to { state.firstLaunches += s("device_id"); null },
        "POST /api/user/login" to {
            val u = state.users.find { it.account == s("account") && it.password == s("password") }
                ?: throw Fail(1, "账号或密码错误")
            val token = UUID.randomUUID().toString().replace("-", "")
            state.tokens[token] = u
            mapOf("id" to u.id, "name" to u.account, "nick" to u.nick, "phone" to u.phone, "token" to token)
        },
        "POST /api/user/edit_name" to { user.nick = s("name").trim().ifEmpty { throw Fail(1, "昵称不能为空") }; null },
        "POST /api/user/bind_phone" to {
            user.phone = s("phone").takeIf { Regex("1\\d{10}").matches(it) } ?: throw Fail(1, "手机号格式错误"); null
        },
        "POST /api/user/password" to {
            val u = user
            if (u.password != s("old_password")) throw Fail(1, "原密码错误")
            u.password = s("new_password").ifEmpty { throw Fail(1, "新密码不能为空") }; null
        },
        "POST /api/user/destroy" to {
            val u = user
            if (u.password != s("password")) throw Fail(1, "密码错误")
            state.users.remove(u); state.tokens.values.removeAll { it === u }; state.shelves.remove(u.id); null
        },
        "GET /api/book/list" to { state.books.filter { i("sex") == 0 || it.sex == i("sex") }.map(::bookJson) },
        "GET /api/category/list" to { state.categories },
        "GET /api/category/books" to { state.books.filter { it.category_id == i("category_id") }.map(::bookJson) },
        "GET /api/shelf/list" to { state.shelves[user.id].orEmpty() },
        "POST /api/shelf/upload" to { state.shelves[user.id] = body.getAsJsonArray("books").map { it.asJsonObject }.toMutableList(); null },
        "GET /api/book_talk/list" to {
            val page = i("page").coerceAtLeast(1)
            val size = i("page_size").takeIf { it > 0 } ?: 10
            val order = if (i("order_id") == 2) compareByDescending<Talk> { it.like_count } else compareByDescending { it.ctime }
            val all = state.talks.filter {
                it.book_id == i("book_id") && it.type == i("type") && (i("chapter_id") <= 0 || it.chapter_id == i("chapter_id"))
            }.sortedWith(order.thenByDescending { it.id })
            mapOf("list" to all.drop((page - 1) * size).take(size), "page" to page, "page_size" to size, "total" to all.size)
        },
        "POST /api/book_talk/new" to {
            val nick = user.nick
            val text = s("content").trim().ifEmpty { throw Fail(1, "评论内容不能为空") }
            state.talks += Talk(nextTalkId(), i("book_id"), i("chapter_id"), i("type"), nick, text, now); null
        },
        "POST /api/book_talk/reply" to {
            val nick = user.nick
            val t = state.talks.find { it.id == i("reply_id") } ?: throw Fail(1, "评论不存在")
            val text = s("content").trim().ifEmpty { throw Fail(1, "评论内容不能为空") }
            t.replaylist += Talk(nextTalkId(), t.book_id, t.chapter_id, i("type"), nick, text, now)
            t.son_count++; null
        },
        "GET /api/book/sources" to {
            val b = book(i("book_id"))
            val third = state.rules.filter { r -> r.getAsJsonArray("books")?.any { it.asInt == b.id } == true }.map { r ->
                source(r.get("source_id").asInt, r.get("name").asString, "$url/site/${b.id}/index.html", 0, b, "第三方站点")
            }
            mapOf("list" to listOf(source(0, MAIN_SOURCE_NAME, "", b.id, b, "官方正版")) + third)
        },
        "POST /api/book/source_log" to { state.sourceLogs += body; null },
        "POST /api/book/report_error" to { state.errorReports += body; null },
        "GET /api/task/sign_info" to { user.run { mapOf("sign_status" to sign_status, "continue_day" to continue_day) } },
        "GET /api/book/chapters" to {
            book(i("book_id")).chapters.map { mapOf("id" to it.id, "name" to it.name, "itemType" to it.itemType, "ctime" to it.ctime) }
        },
        "GET /api/book/chapter" to {
            book(i("book_id")).readable.find { it.id == i("chapter_id") }?.text ?: throw Fail(1, "章节不存在")
        },
        "GET /api/book/source_rules" to { state.rules }
    )

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /** The third-party site's page [page] of book [id]; null = no such page. */
    private fun site(id: Int?, page: String): String? {
        val b = state.books.find { it.id == id && it.id in state.siteBooks() } ?: return null
        val rs = b.readable
        val body = if (page == "index.html") {
            "<h1>${esc(b.name)}</h1><div id=\"list\">" +
                rs.withIndex().joinToString("") { (n, c) -> "<dd><a href=\"/site/${b.id}/${n + 1}.html\">${esc(c.name)}</a></dd>" } + "</div>"
        } else {
            val c = rs.getOrNull((page.removeSuffix(".html").toIntOrNull() ?: 0) - 1) ?: return null
            "<h1>${esc(c.name)}</h1><div id=\"content\">" + c.text.lines().joinToString("") { "<p>$SITE_MARK${esc(it)}</p>" } + "</div>"
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(b.name)}</title></head><body>$body</body></html>"
    }

    /** Non-API paths: content type and bytes, or null. */
    private fun file(path: String): Pair<String, ByteArray>? {
        val p = path.trim('/').split('/')
        return when {
            p.size == 2 && p[0] == "tts" && p[1] in state.tts -> "application/octet-stream" to "xnovel-tts:${p[1]}\n".toByteArray()
            p.size == 2 && p[0] == "fonts" && p[1] in state.fonts -> "application/octet-stream" to File(MACHINE_FONT).readBytes()
            path == "/files/welcome.png" -> "image/png" to File(seedDir, "welcome.png").readBytes()
            path == "/files/update.apk" -> "application/vnd.android.package-archive" to "PK xnovel ${state.version.version}\n".toByteArray()
            p.size == 3 && p[0] == "site" -> site(p[1].toIntOrNull(), p[2])?.let { "text/html; charset=utf-8" to it.toByteArray() }
            else -> null
        }
    }

    private fun handle(x: HttpExchange) = x.use {
        val (status, type, bytes) = runCatching {
            val uri = x.requestURI
            val q = uri.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val text = x.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            val route = api["${x.requestMethod} ${uri.path}"]
            synchronized(state) {
                if (route != null) {
                    val (code, msg, data) = try {
                        Triple(0, "", Req(q, body, x.requestHeaders.getFirst("token").orEmpty(), state).route())
                    } catch (f: Fail) { Triple(f.code, f.message, null) }
                    Triple(200, "application/json; charset=utf-8", gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data)).toByteArray())
                } else file(uri.path)?.let { Triple(200, it.first, it.second) }
                    ?: if (uri.path.startsWith("/api/")) Triple(404, "application/json; charset=utf-8", gson.toJson(mapOf("code" to 404, "msg" to "无此接口", "data" to null)).toByteArray())
                    else Triple(404, "text/plain", "not found".toByteArray())
            }
        }.getOrElse { Triple(400, "application/json; charset=utf-8", gson.toJson(mapOf("code" to 1, "msg" to "请求无效: ${it.message}", "data" to null)).toByteArray()) }
        x.responseHeaders.set("Content-Type", type)
        x.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        x.responseBody.write(bytes)
    }
}

fun main(args: Array<String>) {
    val server = StubServer(args.getOrNull(0)?.toIntOrNull() ?: 8080).start()
    println("xnovel stub server at ${server.url}")
}
