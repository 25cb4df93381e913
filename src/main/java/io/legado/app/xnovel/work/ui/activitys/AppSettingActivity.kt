/*
 * Builds the settings screen: a switch that stores the reading preference and broadcasts each
 * change, and a version check that opens an update dialog only when the server returns a download
 * address. It also wires the feedback, disclaimer and about entries, placeholder toasts for skin
 * and night mode, and two cache-clearing actions. All wiring happens once in bindView, which
 * initView calls.
 */
package io.legado.app.xnovel.work.ui.activitys

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tamsiree.rxkit.RxAppTool

import core.CoreBaseActivity

import io.legado.app.R
import io.legado.app.databinding.NvActivityAppsettingBinding
import io.legado.app.help.BookHelp
import io.legado.app.utils.clickWithTrigger
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.consts.RouterPath
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.modules.ConfigVersionModel
import io.legado.app.xnovel.work.ui.dialogs.NewVersionDialogFragment
import io.legado.app.xnovel.work.utils.GotoUtil
import io.legado.app.xnovel.work.utils.SPUtil

class AppSettingActivity : CoreBaseActivity<NvActivityAppsettingBinding>() {
    override val binding by viewBindingActivity<NvActivityAppsettingBinding>()
    override fun initView() {
        bindView()
    }

    private fun bindView() {
        binding.let{
            it.titleBarView.titleView.text = "设置"

            //设置偏好
            var sexStatus = (SPUtil.get_sp_config_sexpianhao() == 1)
            it.sexSb.isChecked = sexStatus
            it.sexSb.setBackColorRes(if(sexStatus) R.color.color_3991F0 else R.color.color_D9DCDF)
            it.sexTv.text = if (sexStatus) "男" else "女"
            // The listener stores 1 when checked and 2 otherwise, repaints the switch colour and
            // label the same way as the initial state above, and posts the same number on the
            // SETTING_PIANHAO_SEX_SWITCH channel.
            it.sexSb.setOnCheckedChangeListener{ _, isChecked ->
                SPUtil.put_sp_config_sexpianhao(if (isChecked)  1 else 2)
                it.sexSb.setBackColorRes(if(isChecked) R.color.color_3991F0 else R.color.color_D9DCDF)
                it.sexTv.text = if (isChecked) "男" else "女"
                val sex = if (isChecked)  1 else 2
                LiveEventBus.get<Int>("SETTING_PIANHAO_SEX_SWITCH").post(sex)
            }

            it.versionText.text = RxAppTool.getAppVersionName(this@AppSettingActivity)
            it.checkVersion.clickWithTrigger(1 * 1000L) {
                showLoading()
                OkApi.config_version(owner) {
                    // The loading dialog is closed first in the response callback, before either
                    // branch runs.
                    waitDialog.dismiss()
                    val size = it.download_url.length
                    // An empty download_url (length 0) means no update, so only a toast is shown;
                    // any non-empty value opens the update dialog with the whole model.
                    if (size > 0) {
                        showUpdateDialog(it)
                    } else {
                        CompatUtil.showToastNative("当前已是最新版本，无需更新哦")
                    }
                }
            }



            //意见反馈
            it.infoFeedback.clickWithTrigger(800L){
                // Feedback is only reachable for a logged-in user; otherwise the login flow is
                // opened instead, with true passed to gotoLogin.
                if(UserCenterManager.isLogin()){
                    ARouterUtil.startActivity(RouterPath.Activity_FeedbackActivity)
                }else{
                    GotoUtil.gotoLogin(true)
                }
            }

            //免责声明
            it.infoMianze.setOnClickListener {
                ARouterUtil.startActivity(RouterPath.Activity_AboutMianzeActivity)
            }
            //关于我们
            it.infoAbout.setOnClickListener {
                ARouterUtil.startActivity(RouterPath.Activity_AboutInfoActivity)
            }
            //模式皮肤
            it.modePifu.setOnClickListener {
                CompatUtil.toastDeveloper(this@AppSettingActivity)
            }
            //夜间模式
            it.modeNight.setOnClickListener {
                CompatUtil.toastDeveloper(this@AppSettingActivity)
            }

            // 清除缓存 - 其它缓存
            it.clearCacheOther.clickWithTrigger(800L) {
                // Only the children of the cache directory are deleted, not the directory itself.
                // If listFiles returns null, nothing is deleted, but the success toast still
                // shows.
                cacheDir.listFiles()?.forEach { file -> file.deleteRecursively() }
                CompatUtil.showToastNative("已清除成功")
            }

            // 清除缓存 - 小说缓存
            it.clearCacheNovel.clickWithTrigger(800L) {
                // This removes cacheRoot itself along with its contents. The toast shows whatever
                // deleteRecursively returns.
                BookHelp.cacheRoot.deleteRecursively()
                CompatUtil.showToastNative("已清除成功")
            }
        }
    }



    private fun showUpdateDialog(model: ConfigVersionModel) {
        // The dialog is attached to this activity's fragment manager under the tag
        // "NewVersionDialogFragment".
        NewVersionDialogFragment.newInstance(model).show(this@AppSettingActivity.supportFragmentManager, "NewVersionDialogFragment")
    }
}
