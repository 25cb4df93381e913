package io.legado.app

import android.app.Application
import com.blankj.utilcode.util.Utils
import io.legado.app.help.LifecycleHelp
import io.legado.app.utils.getIsString
import io.legado.app.xnovel.core.CoreInitUtil
import splitties.init.injectAsAppCtx

/**
 * The application: sets up splitties' appCtx and the activity list; third-party components start
 * here only when the user already gave consent (otherwise YinsiShengmingDialog starts them).
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        injectAsAppCtx()
        // Library manifests are not merged, so utilcode's own init provider never runs.
        Utils.init(this)
        registerActivityLifecycleCallbacks(LifecycleHelp)
        if (getIsString() != null) {
            CoreInitUtil.thirdComponentInitial()
        }
    }
}
