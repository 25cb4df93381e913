/*
 * Shows the about screen, filling in the app's version name and wiring two text links. Each link
 * opens the shared web page activity through the router, passing a title and an address in a
 * Bundle.
 */
package io.legado.app.xnovel.work.ui.activitys

import android.os.Bundle

import com.tamsiree.rxkit.RxAppTool

import core.CoreBaseActivity

import io.legado.app.databinding.NvActivityAboutinfoBinding
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.work.consts.RouterPath

class AboutInfoActivity : CoreBaseActivity<NvActivityAboutinfoBinding>() {
    override val binding by viewBindingActivity<NvActivityAboutinfoBinding>()
    override fun initView() {

        binding.actionBarView.titleView.text = "关于我们"
        // The version name is read from the installed package at runtime, so it always matches the
        // running build.
        binding.versionText.text = RxAppTool.getAppVersionName(this)

        binding.tvYsxy.setOnClickListener {
            // Both link handlers use the same route and differ only in the "title" and "url"
            // values put into the Bundle.
            ARouterUtil.startActivity(
                RouterPath.Activity_CommonWebActivity,
                Bundle().also {
                    it.putString("title", "隐私协议")
                    it.putString("url", "https://files.example/privacy.html")
                }
            )
        }
        binding.tvYhxy.setOnClickListener {
            ARouterUtil.startActivity(
                RouterPath.Activity_CommonWebActivity,
                Bundle().also {
                    it.putString("title", "用户协议")
                    it.putString("url", "https://files.example/agreement.html")
                }
            )
        }
    }
}
