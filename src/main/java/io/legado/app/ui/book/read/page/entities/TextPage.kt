package io.legado.app.ui.book.read.page.entities

/** One line of a page: [baseline] is its y within the text area, [bottom] where its line space ends. */
class TextLine(val text: String, val baseline: Float, val isTitle: Boolean = false, val bottom: Float = baseline) {
    /** Drawn highlighted while read aloud. */
    var isReadAloud = false
}

/**
 * One page of a chapter. [start] is the read position of its first character; a page without
 * [lines] only shows [text] (e.g. a loading message).
 */
class TextPage(
    var index: Int = 0,
    var text: String = "",
    var title: String = "",
    val lines: List<TextLine> = emptyList(),
    var start: Int = 0,
    var pageSize: Int = 0,
    var chapterIndex: Int = 0
) {
    /** How far the page is scrolled up (scroll mode), in px. */
    var scrolled = 0f

    /** True on the last page of the chapter once its last line has scrolled up past the top. */
    val isReadProgress100: Boolean
        get() = pageSize > 0 && index >= pageSize - 1 && scrolled >= (lines.lastOrNull()?.bottom ?: 0f)

    fun removePageAloudSpan() {
        lines.forEach { it.isReadAloud = false }
    }
}
