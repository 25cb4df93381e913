package io.legado.app.help

import io.legado.app.data.entities.Book
import splitties.init.appCtx
import java.io.File

/** Where chapter texts are cached: one folder per book name (the shelf clears a book's cache by name). */
object BookHelp {

    val cacheRoot: File
        get() = File(appCtx.getExternalFilesDir(null) ?: appCtx.filesDir, "book_cache")

    fun getBookCacheFile(book: Book): File =
        File(cacheRoot, book.name.replace(Regex("[\\\\/:*?\"<>|]"), "_").ifEmpty { "_" })
}
