/*
 * Gives app-wide access to the application context for toasts, inflation and colours. It also
 * removes a shelf book's local data by first resolving the book's URL from its saved status and
 * source, then deleting its files and rows.
 */
package io.legado.app.xnovel

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import io.legado.app.data.appDb
import io.legado.app.help.BookHelp
import io.legado.app.utils.toastOnUi
import io.legado.app.xnovel.work.manager.LoadManager
import io.legado.app.xnovel.work.manager.SpBookStatusManager
import splitties.init.appCtx

object CompatUtil {

    fun getApplication(): Application = appCtx as Application

    fun showToastNative(msg: String) = appCtx.toastOnUi(msg)

    fun showToast(msg: String) = appCtx.toastOnUi(msg)

    /** Tells the user that the feature is not there yet. */
    fun toastDeveloper(context: Context) = context.toastOnUi("功能开发中")

    /**
     * With no parent, the application context inflates the layout.
     */
    fun getLayout(@LayoutRes layoutId: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent?.context ?: appCtx).inflate(layoutId, parent, attachToRoot)

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(appCtx, id)

    /** Deletes the book's local reading data (for its current source): chapter rows, book row, cached chapter files. */
    fun delBook(bookId: Int) {
        // The URL depends on the current source_id, so data kept under any other source of the
        // same book stays.
        val bookUrl = LoadManager.getBookUrl(
            bookId.toString(),
            SpBookStatusManager.getCurrentBookStatus(bookId).source_id
        )
        // A book with no row ends here, before any file or row is touched.
        val book = appDb.bookDao.getBook(bookUrl) ?: return
        BookHelp.getBookCacheFile(book).deleteRecursively()
        appDb.openHelper.writableDatabase.run {
            // Bound arguments keep the URL out of the SQL text; chapter rows and the book row are
            // both matched by the same bookUrl.
            execSQL("DELETE FROM chapters WHERE bookUrl = ?", arrayOf(bookUrl))
            execSQL("DELETE FROM books WHERE bookUrl = ?", arrayOf(bookUrl))
        }
    }
}
