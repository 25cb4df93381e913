/*
 * newInstance packs the book, its id, the current chapter and the full chapter list into the
 * arguments, and onFragmentCreated reads them back. Both download buttons pass a slice of the list
 * that starts at the current chapter to BookDownLoadManager.downBook, show a toast and close the
 * dialog.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.View
import io.legado.app.R
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.manager.BookDownLoadManager

/** Caches the next 50 or all chapters from the current one (BookDownLoadManager.downBook). */
class DownloadBookDialogFragment : BottomDialogFragment(R.layout.dialog_download_book) {

    /**
     * The element type of the list read back from the Bundle cannot be checked at runtime, hence
     * the suppressed warning.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val book = args.getSerializable(KEY_BOOK) as Book
        val bookId = args.getInt(KEY_BOOK_ID)
        val chapter = args.getSerializable(KEY_CHAPTER) as BookChapter
        val chapters = args.getSerializable(KEY_CHAPTERS) as ArrayList<BookChapter>
        // indexOf compares with equals; a chapter that is not found gives -1, which coerceAtLeast
        // turns into 0, so the slice then starts at the first chapter.
        val from = chapters.indexOf(chapter).coerceAtLeast(0)
        fun download(count: Int) {
            // With 200 chapters and from = 180, download(50) sends chapters 180 to 199, only 20,
            // because take stops at the end of the list.
            BookDownLoadManager.downBook(book, bookId, chapters.drop(from).take(count))
            CompatUtil.showToastNative("开始缓存")
            dismiss()
        }
        view.findViewById<View>(R.id.tv_download_50).setOnClickListener { download(50) }
        // chapters.size is never smaller than what remains after from, so this takes every chapter
        // from the current one to the end.
        view.findViewById<View>(R.id.tv_download_all).setOnClickListener { download(chapters.size) }
        view.findViewById<View>(R.id.tv_download_cancel).setOnClickListener { dismiss() }
    }

    override fun setBackgroundColor(view: View) {
    }

    companion object {
        /**
         * The keys are private, so the arguments can only be filled through newInstance.
         */
        private const val KEY_BOOK = "book"
        private const val KEY_BOOK_ID = "bookId"
        private const val KEY_CHAPTER = "chapter"
        private const val KEY_CHAPTERS = "chapters"

        fun newInstance(book: Book, bookId: Int, chapter: BookChapter, chapters: ArrayList<BookChapter>) =
            DownloadBookDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_BOOK, book)
                    putInt(KEY_BOOK_ID, bookId)
                    putSerializable(KEY_CHAPTER, chapter)
                    putSerializable(KEY_CHAPTERS, chapters)
                }
            }
    }
}
