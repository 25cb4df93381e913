package io.legado.app.service.help

import android.os.Handler
import android.os.Looper
import io.legado.app.data.appDb
import io.legado.app.data.entities.Book
import io.legado.app.help.ReadBookConfig
import io.legado.app.tts.MySpeechSynthesizeBag
import io.legado.app.tts.SpeakBagsTTS
import io.legado.app.tts.TTSService
import io.legado.app.ui.book.read.page.entities.TextChapter
import io.legado.app.ui.book.read.page.provider.ChapterProvider
import splitties.init.appCtx
import java.util.concurrent.Executors

/**
 * The book being read and the position in it ([durChapterIndex] = index in the chapter list,
 * [durChapterPos] = character offset in the laid-out chapter). Chapter texts are read from the
 * cache files (see BookChapter.getBookFile) and laid out by ChapterProvider off the main thread;
 * results reach [callBack] on the main thread.
 */
object ReadBook {
    var book: Book? = null
    var durChapterIndex = 0
    var durChapterPos = 0
    var chapterSize = 0
    /** Chapter index the reader was opened at. */
    var enterPureChapterIndex = 0
    var callBack: CallBack? = null
    var curTextChapter: TextChapter? = null
    /** Shown instead of a page while there is no chapter text. */
    var msg: String? = null

    private val loadingChapters = hashSetOf<Int>()
    /** The last request for a chapter that was loading; it runs once that load is done. */
    private val pendingLoads = hashMapOf<Int, () -> Unit>()
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    fun resetData(book: Book) {
        this.book = book
        durChapterIndex = book.durChapterIndex
        durChapterPos = book.durChapterPos
        clearTextChapter()
        synchronized(loadingChapters) { loadingChapters.clear(); pendingLoads.clear() }
    }

    fun resetNull() {
        book = null
        callBack = null
        curTextChapter = null
        durChapterIndex = 0
        durChapterPos = 0
        chapterSize = 0
    }

    fun clearTextChapter() {
        curTextChapter = null
    }

    fun durPageIndex(): Int = curTextChapter?.getPageIndexByCharIndex(durChapterPos) ?: 0

    /** Saves the position with the stored book (and the reader config); a deleted book stays deleted. */
    fun saveRead() {
        val book = book ?: return
        book.durChapterIndex = durChapterIndex
        book.durChapterPos = durChapterPos
        executor.execute { appDb.bookDao.update(book) }
        ReadBookConfig.save()
    }

    fun setPageIndex(index: Int) {
        durChapterPos = curTextChapter?.getReadLength(index) ?: 0
        callBack?.pageChanged()
    }

    fun skipToPage(index: Int) {
        setPageIndex(index)
        callBack?.upContent()
        saveRead()
    }

    fun moveToNextPage(): Boolean {
        val chapter = curTextChapter ?: return false
        if (durPageIndex() >= chapter.lastIndex) return false
        setPageIndex(durPageIndex() + 1)
        callBack?.upContent()
        return true
    }

    fun moveToNextChapter(upContent: Boolean): Boolean {
        if (durChapterIndex >= chapterSize - 1) return false
        openChapter(durChapterIndex + 1, 0, upContent)
        return true
    }

    /** Opens the previous chapter at its last page. */
    fun moveToPrevChapter(upContent: Boolean): Boolean {
        if (durChapterIndex <= 0) return false
        openChapter(durChapterIndex - 1, Int.MAX_VALUE, upContent)
        return true
    }

    private fun openChapter(index: Int, pos: Int, upContent: Boolean) {
        durChapterIndex = index
        durChapterPos = pos
        curTextChapter = null
        if (upContent) callBack?.upContent()
        callBack?.pageChanged()
        loadContent(index, upContent, true)
        saveRead()
    }

    fun loadContent(resetPageOffset: Boolean, success: (() -> Unit)? = null) =
        loadContent(durChapterIndex, true, resetPageOffset, success)

    /**
     * Lays out chapter [index] from its cache file (a volume header: its title alone). A request while
     * that chapter is loading runs once that load is done (the last one wins); nothing happens while it
     * has no text yet (LoadManager downloads it and loads it again).
     */
    fun loadContent(index: Int, upContent: Boolean, resetPageOffset: Boolean, success: (() -> Unit)? = null) {
        val book = book ?: return
        synchronized(loadingChapters) {
            if (!loadingChapters.add(index)) return run { pendingLoads[index] = { loadContent(index, upContent, resetPageOffset, success) } }
        }
        val size = chapterSize
        executor.execute {
            val textChapter = runCatching {
                appDb.bookChapterDao.getChapter(book.bookUrl, index)?.let { chapter ->
                    val file = chapter.getBookFile(book)
                    val text = if (file.exists()) file.readText() else "".takeIf { chapter.tagBookChapter.itemType == 1 }
                    text?.let { ChapterProvider.getTextChapter(chapter, it, size) }
                }
            }.getOrNull()
            handler.post {
                val pending = synchronized(loadingChapters) { loadingChapters.remove(index); pendingLoads.remove(index) }
                if (pending != null) return@post pending()
                if (textChapter != null && book === this.book && index == durChapterIndex) {
                    contentLoaded(textChapter, upContent, resetPageOffset, success)
                }
            }
        }
    }

    private fun contentLoaded(textChapter: TextChapter, upContent: Boolean, resetPageOffset: Boolean, success: (() -> Unit)?) {
        curTextChapter = textChapter
        if (durChapterPos > textChapter.getReadLength(textChapter.lastIndex)) {
            durChapterPos = textChapter.getReadLength(textChapter.lastIndex)
        }
        if (upContent) callBack?.upContent(0, resetPageOffset, success) else success?.invoke()
        callBack?.upView()
        callBack?.pageChanged()
        callBack?.contentLoadFinish()
    }

    fun removeCurrentLoading() {
        synchronized(loadingChapters) { loadingChapters.remove(durChapterIndex) }
    }

    /** Pieces of 50 characters (TTSService counts its progress that way), numbered from 0. */
    fun splitText(text: String): List<MySpeechSynthesizeBag> =
        text.chunked(50).mapIndexed { i, piece -> MySpeechSynthesizeBag(i.toString(), piece) }

    /** Starts TTSService with the current page's text. */
    fun readAloud() {
        val page = curTextChapter?.page(durPageIndex()) ?: return
        TTSService.startWithBags(appCtx, SpeakBagsTTS(splitText(page.text)))
    }

    interface CallBack {
        fun loadChapterList(book: Book)
        fun upContent(relativePosition: Int = 0, resetPageOffset: Boolean = true, success: (() -> Unit)? = null)
        fun upView()
        fun pageChanged()
        fun contentLoadFinish()
        fun upPageAnim()
    }
}
