package io.legado.app.ui.book.read.pure

import android.app.Activity
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import io.legado.app.help.ReadBookConfig
import io.legado.app.xnovel.work.api.resp.LocalBookModel
import io.legado.app.xnovel.work.utils.MySPUtils

/** Reader helpers shared with other screens. */
object PureUiUtil {

    private const val KEY_NOW_READ_BOOK = "pure_now_read_book"

    /** Remembers the book being read, so the app can reopen it on the next start. */
    fun setNowReadBook(model: LocalBookModel) {
        MySPUtils.getInstance().put(KEY_NOW_READ_BOOK, Gson().toJson(model))
    }

    fun getNowReadBook(): LocalBookModel? = MySPUtils.getInstance().getString(KEY_NOW_READ_BOOK)
        ?.takeIf { it.isNotEmpty() }
        ?.let { runCatching { Gson().fromJson(it, LocalBookModel::class.java) }.getOrNull() }

    fun clearNowReadBook() {
        MySPUtils.getInstance().put(KEY_NOW_READ_BOOK, "")
    }

    /** After a dialog closes: hides the navigation bar again when the reader keeps it hidden. */
    fun onDialogDismissNavigationBarCheckVisible(activity: Activity) {
        if (ReadBookConfig.hideNavigationBar) {
            ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
        }
    }
}
