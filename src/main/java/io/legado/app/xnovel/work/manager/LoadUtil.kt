package io.legado.app.xnovel.work.manager

import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter

object LoadUtil {

    /** True when the chapter's text file is cached and not empty. */
    fun isExistsWithHasContent(book: Book, chapter: BookChapter): Boolean =
        chapter.getBookFile(book).let { it.exists() && it.length() > 0 }
}
