package io.legado.app.ui.book.read.pure

import io.legado.app.data.entities.BookChapter

/** A tap on the chapter list: the chapter and its list position. */
data class ChapterClickItem(val chapterItem: BookChapter?, val position: Int)
