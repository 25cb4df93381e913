/*
 * Resolves a path through a fixed table and starts the activity from the application context, so
 * callers need no Activity. The table is built once, on first use of the object.
 */
package io.legado.app.xnovel.core.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.legado.app.ui.book.read.pure.PureReadBookActivity
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.xnovel.work.consts.RouterPath
import io.legado.app.xnovel.work.ui.activitys.AboutInfoActivity
import io.legado.app.xnovel.work.ui.activitys.AppSettingActivity
import io.legado.app.xnovel.work.ui.activitys.BookCommentActivity
import io.legado.app.xnovel.work.ui.activitys.GroupBookListActivity
import io.legado.app.xnovel.work.ui.activitys.ReadBackgroundActivity
import io.legado.app.xnovel.work.ui.activitys.UserActionActivity
import io.legado.app.xnovel.work.ui.activitys.UserInfoActivity
import splitties.init.appCtx

/**
 * Opens the screen of a RouterPath path with the bundle as extras (CoreInjectUtil copies them into
 * the screen's fields). Paths whose screen the app does not hold are logged and open nothing.
 */
object ARouterUtil {
    /**
     * Only these nine paths open a screen, and a new screen needs an entry here. With duplicate
     * keys, mapOf keeps the last one.
     */
    private val routes: Map<String, Class<out Activity>> = mapOf(
        RouterPath.Activity_NovelMainActivity to NovelMainActivity::class.java,
        RouterPath.Activity_PureReadBookActivity to PureReadBookActivity::class.java,
        RouterPath.Activity_BookCommentActivity to BookCommentActivity::class.java,
        RouterPath.Activity_GroupBookListActivity to GroupBookListActivity::class.java,
        RouterPath.Activity_AboutInfoActivity to AboutInfoActivity::class.java,
        RouterPath.Activity_AppSettingActivity to AppSettingActivity::class.java,
        RouterPath.Activity_UserInfoActivity to UserInfoActivity::class.java,
        RouterPath.Activity_UserActionActivity to UserActionActivity::class.java,
        RouterPath.Activity_ReadBackgroundActivity to ReadBackgroundActivity::class.java,
    )

    fun startActivity(path: String, bundle: Bundle? = null) {
        // The early return yields the Unit from LoggerUtil.out, so an unknown path only writes a
        // debug line.
        val cls = routes[path] ?: return LoggerUtil.out("ARouterUtil: no screen for $path")
        // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        val intent = Intent(appCtx, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With a null bundle the intent has no extras, so CoreInjectUtil leaves the target's
        // fields at their defaults.
        bundle?.let { intent.putExtras(it) }
        appCtx.startActivity(intent)
    }
}
