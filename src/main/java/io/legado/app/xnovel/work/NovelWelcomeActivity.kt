/*
 * Splash screen that decides whether and when to move on to the main screen. initView shows a
 * background image, then either opens the privacy dialog or configures hosts and starts the
 * countdown flow. startTimer goes to the main screen at once when no welcome picture exists on
 * disk or no start-up ad exists. Otherwise it counts down for that ad's duration and lets the
 * image report an ad click. goMain routes to the main screen, closes this one and records a launch
 * event, and onDestroy cancels any countdown still running.
 */
package io.legado.app.xnovel.work

import android.Manifest
import android.content.Intent
import android.os.CountDownTimer
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.umeng.analytics.MobclickAgent

import core.CoreBaseActivity

import io.legado.app.R
import io.legado.app.ad.AdManager
import io.legado.app.ad.WelcomePicUtils
import io.legado.app.databinding.NvActivityWelcomeBinding
import io.legado.app.utils.getIsString
import io.legado.app.utils.mainHandler
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.work.api.OkApiSwitch
import io.legado.app.xnovel.work.consts.RouterPath
import io.legado.app.xnovel.work.ui.dialogs.DialogUtils

import java.io.File
import java.util.HashMap

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import splitties.init.appCtx

class NovelWelcomeActivity : CoreBaseActivity<NvActivityWelcomeBinding>(),
    EasyPermissions.PermissionCallbacks {
    override val binding by viewBindingActivity<NvActivityWelcomeBinding>()

    /**
     * Kept in a field so onDestroy can cancel it; stays null when no countdown starts.
     */
    private var countDownTimer: CountDownTimer? = null

    private val PHONE_STATE_REQUEST_CODE = 1000

    private val welcomePicUtils = WelcomePicUtils()

    override fun initView() {
        // Memory and disk caching are off, so the image is decoded fresh on every launch.
        Glide.with(CompatUtil.getApplication())
            .load(R.mipmap.info)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(binding.ivImg)

        // A null result shows the privacy dialog instead (closing it after consent ends this screen);
        // hosts are not configured and no timer starts here.
        if (appCtx.getIsString() == null) {
            DialogUtils.showYinsiShengmingDialog(supportFragmentManager) { finish() }
        } else {
            // Hosts are configured before startTimer, which may leave this screen immediately.
            OkApiSwitch.configHosts()

            startTimer()
        }
    }

    private fun startTimer() {
        // Lets the user skip to the main screen at any point in the countdown.
        binding.textview.setOnClickListener {
            goMain()
        }
        //获取欢迎图片，存在就启动倒计时，否则直接进入主页面
        try {
            val path = welcomePicUtils.getWelcomePicPath(this@NovelWelcomeActivity)
            val file = File(path)
            // If the picture exists, the flow goes on to the ad check; if not, it hides the skip
            // label and leaves.
            if (file.exists()) {

            } else {
                binding.textview.visibility = View.INVISIBLE
                goMain()
                return
            }

            var adList = AdManager.getAdItemList(AdManager.BOOK_AD_POSITION_QIDONG)
            if(adList.isNotEmpty()) {
                // second is used as seconds plus one. Example: 3 gives timer(4), a 4000 ms
                // countdown whose label shows whole seconds left, truncated.
                timer(adList[0].second + 1L)
            }else{
                goMain()
            }

            binding.ivImg.setOnClickListener {
                // Without an ad, tapping the image does nothing.
                if (adList.isNotEmpty()) {
                    val adItem = adList[0]
                    AdManager.clickEvent(this@NovelWelcomeActivity, adItem)
                }
            }
        } catch (throwable: Exception) {
        }
    }

    private fun goMain() {
        ARouterUtil.startActivity(RouterPath.Activity_NovelMainActivity)
        finish()
        // Called after finish so the fade animation applies to this screen's exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        val map = HashMap<String, Any>()
        map["app"] = "welcome"
        // Each call logs the launch event with app=welcome.
        MobclickAgent.onEventObject(this, "APP启动", map)
    }

    private fun checkPhoneStatePermission() {
        //先判断有没有权限
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            startTimer()
        } else {
            EasyPermissions.requestPermissions(
                this, "笔趣阁需要访问您的信息,用于更好的为您服务，您需要在下个弹窗中允许我们使用系统信息",
                PHONE_STATE_REQUEST_CODE, Manifest.permission.READ_PHONE_STATE
            )
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A permanent denial sends the user to the settings dialog; any other denial asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).setTitle("打开应用程序设置修改应用程序权限,打开读取手机信息权限")
                .build().show()
        } else {
            checkPhoneStatePermission()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        checkPhoneStatePermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun timer(second: Long = 3L) {
        countDownTimer = object : CountDownTimer((second * 1000L), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows the whole seconds left, truncated, once per 1000 ms interval.
                binding.textview.text = "跳过 ${millisUntilFinished / 1000}"
            }

            override fun onFinish() {
                goMain()
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        // Cancelling here stops onFinish from calling goMain after this screen is destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

}
