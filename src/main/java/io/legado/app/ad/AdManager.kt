package io.legado.app.ad

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import io.legado.app.xnovel.work.utils.SPUtil

/**
 * One ad as the server's configuration lists it: where it shows (position), what it shows
 * (title, image), where a tap leads (link) and how many seconds it stays (second).
 */
class AdItem(
    var position: Int = 0,
    var title: String = "",
    var image: String = "",
    var link: String = "",
    var second: Int = 0
)

/** Serves the ad items stored with SPUtil.set_sp_book_ad_list (a JSON array of AdItem). */
object AdManager {
    const val BOOK_AD_POSITION_QIDONG = 1
    const val BOOK_AD_POSITION_SJ_TOP = 2

    /** The stored items for one position; empty when none are stored. */
    fun getAdItemList(position: Int): List<AdItem> =
        Gson().fromJson(SPUtil.get_sp_book_ad_list(), Array<AdItem>::class.java)
            ?.filter { it.position == position } ?: emptyList()

    /** Opens the item's link in whatever app views it. */
    fun clickEvent(context: Context, item: AdItem) {
        if (item.link.isNotEmpty()) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.link)))
        }
    }
}
