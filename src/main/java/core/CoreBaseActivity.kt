/*
 * Base activity that shows a view binding supplied by a subclass. Constructor flags turn on route
 * injection, immersive status bar styling, hiding the status bar and EventBus registration. It
 * also holds a loading dialog. onCreate runs its steps in this order: dialog, content view,
 * injection, bar styling, the initView and initLiveBusEvent hooks, then EventBus registration, so
 * events arrive only after the views exist. Resume and pause are reported to the analytics agent,
 * and onDestroy always unregisters from EventBus.
 */
package core

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import io.legado.app.R
import io.legado.app.ui.widget.dialog.WaitDialog
import io.legado.app.utils.hideSoftInput
import io.legado.app.xnovel.core.CoreBusEvent
import io.legado.app.xnovel.core.CoreInjectUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class CoreBaseActivity<VB : ViewBinding>(
    val supportImmersionBar: Boolean = true,//是否适配沉浸式状态栏
    val hideStatusBar: Boolean = false,
    val supportARouterAutowrite: Boolean = true,//是否支持连接路由onCreate调用
    val supportEventBus: Boolean = true,
    val supportSwipeBackActivity: Boolean = false,
    val stateBarTextColorIsBlack: Boolean = true,
    val keyboardEnable: Boolean = true
) : AppCompatActivity() {

    /**
     * Created at the start of onCreate, so showLoading and dismissLoading must not be called
     * before onCreate runs.
     */
    lateinit var waitDialog: WaitDialog
    protected abstract val binding: VB
    val owner: CoreBaseActivity<VB>
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        waitDialog = WaitDialog(this)
        setContentView(binding.root)
        if (supportARouterAutowrite) {
            CoreInjectUtil.injectComponentARouter(this)
        }
        if (supportImmersionBar) {
            CoreInjectUtil.registerImmersionBar(
                this,
                stateBarTextColorIsBlack,
                keyboardEnable
            );
        }
        if (hideStatusBar) {
            ImmersionBar.hideStatusBar(window)
        }
        initView()
        initLiveBusEvent()
        if (supportEventBus) {
            CoreInjectUtil.registerEventBus(this)
        }
        // Keeps this activity in light mode whatever the system night setting is.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
    }


    override fun onDestroy() {
        super.onDestroy()
        // Called whether or not supportEventBus was true.
        CoreInjectUtil.unregisterEventBus(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


    open fun initLiveBusEvent() {}
    override fun finish() {
        // Hides the keyboard from whichever view has focus before the window closes; does nothing
        // when no view has focus.
        currentFocus?.hideSoftInput()
        super.finish()
    }

    /**
     * Sets dark status bar text and dark navigation icons; setStatuesBarTextColorWhite differs
     * only in using light status bar text.
     */
    fun setStatuesBarTextColorBlack() {
        ImmersionBar.with(this).navigationBarColor(R.color.color_novelBase_navigationBarColor)
            .statusBarDarkFont(true).navigationBarDarkIcon(true).init()
    }

    fun setStatuesBarTextColorWhite() {
        ImmersionBar

            .with(this)
            .navigationBarColor(R.color.color_novelBase_navigationBarColor)
            .statusBarDarkFont(false)
            .navigationBarDarkIcon(true)
            .init()
    }

   protected abstract  fun initView()
    fun showLoading() {
        waitDialog.show()
    }

    fun dismissLoading() {
        waitDialog.dismiss()
    }
    /**
     * Receives CoreBusEvent posts on the main thread once onCreate has registered this activity;
     * the body does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: CoreBusEvent) {

    }
}
