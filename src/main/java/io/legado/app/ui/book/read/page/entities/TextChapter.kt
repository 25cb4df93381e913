package io.legado.app.ui.book.read.page.entities

/**
 * A chapter laid out into [pages]. Read positions are character offsets into the laid-out text
 * (page texts one after another).
 */
class TextChapter(
    val position: Int,
    val title: String,
    val pages: List<TextPage>,
    val chapterSize: Int
) {
    val pageSize: Int get() = pages.size
    val lastIndex: Int get() = pages.lastIndex

    fun page(index: Int): TextPage? = pages.getOrNull(index)

    /** Offset of the first character of page [pageIndex]. */
    fun getReadLength(pageIndex: Int): Int = pages.getOrNull(pageIndex)?.start ?: 0

    fun getPageIndexByCharIndex(charIndex: Int): Int =
        pages.indexOfLast { it.start <= charIndex }.coerceAtLeast(0)

    fun getPageByReadPos(readPos: Int): TextPage? = page(getPageIndexByCharIndex(readPos))
}
