package io.legado.app.xnovel.work.manager

import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter

object LoadUtil {

    /** True when the chapter's text file is cached and not empty; a volume header (itemType 1) has no text to fetch. */
    fun isExistsWithHasContent(book: Book, chapter: BookChapter): Boolean = chapter.tagBookChapter.itemType == 1 ||
        chapter.getBookFile(book).let { it.exists() && it.length() > 0 }
}
