/*
 * Splits a chapter's text into TextPages that fit the text area. upViewSize records the area size,
 * and upStyle builds the two shared paints from the font file, the text size and the colour.
 * getTextChapter lays out the title and then each trimmed, non-empty paragraph line by line with
 * breakText. It starts a new page whenever the next line would pass the bottom, and it gives each
 * page its start offset and the final page count.
 */
package io.legado.app.ui.book.read.page.provider

import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import io.legado.app.data.entities.BookChapter
import io.legado.app.help.ReadBookConfig
import io.legado.app.ui.book.read.page.entities.TextChapter
import io.legado.app.ui.book.read.page.entities.TextLine
import io.legado.app.ui.book.read.page.entities.TextPage
import splitties.init.appCtx
import java.io.File
import kotlin.math.max

/**
 * Lays a chapter's text into pages for the size of the text area and the current ReadBookConfig
 * (text size in sp, line height = font spacing * lineSpacingExtra / 10, font file).
 */
object ChapterProvider {

    private val dm get() = appCtx.resources.displayMetrics
    /**
     * The 16 dp padding applies to both sides, so layout width is the view width minus twice this
     * value.
     */
    val paddingLeft: Float get() = 16 * dm.density
    private var viewWidth = 0
    private var viewHeight = 0
    val contentPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    val titlePaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

    init {
        upStyle()
    }

    /** Takes the text area's size; true when it changed (the chapter must be laid out again). */
    fun upViewSize(width: Int, height: Int): Boolean {
        // A zero or negative size is ignored, and an unchanged size returns false, so the chapter
        // is laid out again only on a real change.
        if (width <= 0 || height <= 0 || (width == viewWidth && height == viewHeight)) return false
        viewWidth = width
        viewHeight = height
        return true
    }

    fun upStyle() {
        val font = ReadBookConfig.textFont
        // Falls back to the default typeface when the path is empty, the file is missing, or the
        // font fails to load.
        val typeface = if (font.isNotEmpty() && File(font).exists()) {
            runCatching { Typeface.createFromFile(font) }.getOrDefault(Typeface.DEFAULT)
        } else Typeface.DEFAULT
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ReadBookConfig.textSize.toFloat(), dm)
        contentPaint.typeface = typeface
        contentPaint.textSize = size
        titlePaint.typeface = Typeface.create(typeface, Typeface.BOLD)
        titlePaint.textSize = size * 1.2f
        upColor()
    }

    fun upColor() {
        contentPaint.color = ReadBookConfig.config.curTextColor()
        titlePaint.color = contentPaint.color
    }

    fun getTextChapter(chapter: BookChapter, content: String, chapterSize: Int): TextChapter {
        // Until upViewSize has stored a size, the screen size is used instead.
        val width = (if (viewWidth > 0) viewWidth else dm.widthPixels) - 2 * paddingLeft
        val height = (if (viewHeight > 0) viewHeight else dm.heightPixels).toFloat()
        val pages = arrayListOf<TextPage>()
        var lines = arrayListOf<TextLine>()
        var y = 0f
        var start = 0
        fun closePage() {
            val text = lines.joinToString("\n") { it.text }
            pages.add(TextPage(pages.size, text, chapter.title, lines, start, 0, chapter.index))
            // Page texts are counted as joined with one separator, so a page of 100 chars starting
            // at 0 makes the next page start at 101.
            start += text.length + 1
            lines = arrayListOf()
            y = 0f
        }
        fun addParagraph(paragraph: String, paint: TextPaint, isTitle: Boolean) {
            // For example, a fontSpacing of 50 with lineSpacingExtra 12 gives 50 × 12 / 10 = 60 px
            // per line.
            val lineHeight = max(paint.fontSpacing, paint.textSize) * ReadBookConfig.lineSpacingExtra / 10f
            var rest = paragraph
            while (rest.isNotEmpty()) {
                // A page is closed only if it already has lines, so a line taller than the area
                // still goes on its own page instead of looping.
                if (y + lineHeight > height && lines.isNotEmpty()) closePage()
                // At least one character is taken, so the loop always advances even when the width
                // fits nothing.
                val count = paint.breakText(rest, true, width, null).coerceIn(1, rest.length)
                // The ascent is negative, so the baseline sits below the line's top y. The line's
                // bottom is the end of its line height.
                lines.add(TextLine(rest.substring(0, count), y - paint.fontMetrics.ascent, isTitle, y + lineHeight))
                y += lineHeight
                rest = rest.substring(count)
            }
            // After each paragraph there is a gap of one third of a line.
            y += lineHeight / 3
        }
        addParagraph(chapter.title, titlePaint, true)
        content.split("\n").map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            // Each paragraph is indented by two ideographic spaces.
            addParagraph("\u3000\u3000$it", contentPaint, false)
        }
        // The last page is closed, and at least one page always exists, even when the title and
        // content are empty.
        if (lines.isNotEmpty() || pages.isEmpty()) closePage()
        // The page count is known only once layout has finished, so it is written into every page
        // at the end.
        pages.forEach { it.pageSize = pages.size }
        return TextChapter(chapter.index, chapter.title, pages, chapterSize)
    }
}
