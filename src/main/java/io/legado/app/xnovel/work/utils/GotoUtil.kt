/*
 * Holds navigation helpers. Most of them build a Bundle and hand it to ARouterUtil with a
 * RouterPath destination; the others finish activities and signal a tab switch, or start
 * plain-text share intents. Bundle keys written here must match the keys the target activities
 * read. The book-based reader entry stores the book in PureUiUtil before routing, so that state is
 * set when the activity starts, and it also puts a JSON copy of the book in the bundle.
 */
package io.legado.app.xnovel.work.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import io.legado.app.help.LifecycleHelp
import io.legado.app.ui.book.read.pure.PureUiUtil
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.core.utils.LoggerUtil
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.xnovel.work.api.resp.LocalBookModel
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.consts.RouterPath
import io.legado.app.xnovel.work.ui.activitys.UserActionActivity

object GotoUtil {
    /**
     * Because pageFrom defaults to PageFrom.Null, callers that omit it still get a value stored
     * under the pageFrom key.
     */
    fun gotoUserActionActivity(pageName: UserActionActivity.PageName, pageFrom: UserActionActivity.PageFrom = UserActionActivity.PageFrom.Null) {
        val bundle = Bundle()
        bundle.putSerializable("pageName", pageName)
        bundle.putSerializable("pageFrom", pageFrom)
        ARouterUtil.startActivity(RouterPath.Activity_UserActionActivity, bundle)
    }

    /**
     * Only pageName is put in the bundle, set to Login, and no pageFrom entry is written, unlike
     * gotoUserActionActivity.
     */
    fun gotoLogin(showToast: Boolean) {
        if (showToast) {
            CompatUtil.showToastNative("请先登录!")
        }
        val bundle = Bundle()
        bundle.putSerializable("pageName", UserActionActivity.PageName.Login)
        ARouterUtil.startActivity(RouterPath.Activity_UserActionActivity, bundle)
    }


    fun startBookIntroduceActivity(book_id: Int) {
        val bundle = Bundle()
        bundle.putInt("bookId", book_id)
        ARouterUtil.startActivity(RouterPath.Activity_BookIntroduceActivity, bundle)
    }

    /**
     * Records the book as the current reading book in PureUiUtil, then delegates to the id-based
     * overload with the book serialized by Gson, so both routes carry the same chapter_id and
     * chapter_list_position.
     */
    fun startPureReadBookActivity(book: NovelBook, chapter_id: Int = -1, chapter_list_position:Int) {
        PureUiUtil.setNowReadBook(LocalBookModel(book, chapter_id, chapter_list_position))
        startPureReadBookActivity(book.id, book.name, Gson().toJson(book), chapter_id, chapter_list_position)
    }

    /**
     * Every key is put even when it keeps its default, either an empty string or -1, so the bundle
     * always holds all five entries.
     */
    fun startPureReadBookActivity(book_id: Int, book_name: String = "", book_json: String = "", chapter_id: Int = -1, chapter_list_position: Int = -1) {
        LoggerUtil.out("startPureReadBookActivity book_id=$book_id,book_name=$book_name,chapter_id=$chapter_id")
        val bundle = Bundle()
        bundle.putInt("book_id", book_id)
        bundle.putString("book_name", book_name)
        bundle.putString("book_json", book_json)
        bundle.putInt("chapter_id", chapter_id)
        bundle.putInt("chapter_list_position", chapter_list_position)
        ARouterUtil.startActivity(RouterPath.Activity_PureReadBookActivity, bundle)
    }

    /**
     * Finishes each tracked activity that is not NovelMainActivity, then posts 0 under
     * TAB_SWITCH_SJ; a cleared reference returns null, which passes the !is check and is then
     * skipped by the ?. call.
     */
    fun gotoTabWithSj() {
        LifecycleHelp.activities.forEach {
            if (it.get() !is NovelMainActivity) {
                it.get()?.finish()
            }
        }

        LiveEventBus.get<Int>("TAB_SWITCH_SJ").post(0)
    }

    /**
     * The same text serves as both the shared content and the chooser title; this overload differs
     * from the Activity one only in which component starts the chooser.
     */
    fun gotoSystemShare(fragment: Fragment, shareText: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        fragment.startActivity(Intent.createChooser(shareIntent, shareText))
    }

    fun gotoSystemShare(activity: Activity, shareText: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        activity.startActivity(Intent.createChooser(shareIntent, shareText))
    }

    //分享到微信好友
    fun gotoWeiXinShare(activity: Activity, shareText: String): Boolean {
        // Checks that the package is installed first and returns false after a toast when it is
        // missing, or true once the intent has been started.
        if (!isWeixinAvilible(activity)) {
            CompatUtil.showToastNative("请先安装微信")
            return false
        }
        val intent = Intent(Intent.ACTION_SEND)
        // setPackage limits the send to that one app, so no chooser is shown.
        intent.setPackage("com.tencent.mm")
        intent.type = "text/plain" // 纯文本
        intent.putExtra(Intent.EXTRA_TEXT, shareText)
        activity.startActivity(intent)
        return true
    }

    /**
     * Scans the name of every installed package for an exact match with the target package and
     * returns false when none matches.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val pm: PackageManager = context.packageManager
        val pinfo: List<PackageInfo> = pm.getInstalledPackages(0)
        for (i in pinfo.indices) {
            val pn: String = pinfo[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

}
