/*
 * Shows the user's nick, or a login prompt, and opens other screens from its rows. The fragment
 * adds itself to UserCenterManager.listeners in onCreate and removes itself in onDestroy, so
 * onChange repaints the nick whenever the user changes for the whole life of the fragment, not
 * just of its view. Because binding may be null when no view exists, every update goes through
 * binding?.
 */
package io.legado.app.xnovel.work.ui.fragments

import android.os.Bundle
import core.CoreBaseFragment
import io.legado.app.databinding.NvFragmentNavtabWdBinding
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.work.api.resp.RespUser
import io.legado.app.xnovel.work.consts.RouterPath
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.utils.GotoUtil

/** "Mine" tab: the user's nick (or a login prompt) and rows that open the user's screens. */
class NavTabWdFragment : CoreBaseFragment<NvFragmentNavtabWdBinding>(), UserCenterManager.IUserChangeListener {

    override fun initBinding() = NvFragmentNavtabWdBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserCenterManager.listeners.add(this)
    }

    override fun initView() {
        showUser()
        binding?.run {
            rlHeader.setOnClickListener {
                // A logged-in user opens the user info screen; anyone else is sent to login with
                // false.
                if (UserCenterManager.isLogin()) ARouterUtil.startActivity(RouterPath.Activity_UserInfoActivity)
                else GotoUtil.gotoLogin(false)
            }
            tvSetting.setOnClickListener { ARouterUtil.startActivity(RouterPath.Activity_AppSettingActivity) }
            tvShare.setOnClickListener { GotoUtil.gotoSystemShare(this@NavTabWdFragment, "我在用这个小说App看书，推荐给你！") }
            tvHistory.setOnClickListener { ARouterUtil.startActivity(RouterPath.Activity_HistoryListActivity) }
            tvList.setOnClickListener { ARouterUtil.startActivity(RouterPath.Activity_ShudanListActivity) }
            bookCacheManager.setOnClickListener { ARouterUtil.startActivity(RouterPath.Activity_BookCacheManagerActivity) }
            findBook.setOnClickListener { ARouterUtil.startActivity(RouterPath.Activity_FeedbackActivity) }
            tvNotification.setOnClickListener { ARouterUtil.startActivity(RouterPath.Activity_NoticationListActivity) }
            tvCache.setOnClickListener {
                // Only the entries inside cacheDir are deleted, not the folder itself. If
                // listFiles returns null, nothing is deleted and the toast still shows.
                requireContext().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
                CompatUtil.showToastNative("已清除成功")
            }
        }
    }

    private fun showUser() {
        // An empty nick falls back to the account name.
        binding?.tvNick?.text = if (UserCenterManager.isLogin()) UserCenterManager.user.nick.ifEmpty { UserCenterManager.user.name } else "点击登录"
    }

    /**
     * This can run while the fragment has no view; the null binding then makes showUser do
     * nothing.
     */
    override fun onChange(user: RespUser) = showUser()

    override fun onDestroy() {
        super.onDestroy()
        UserCenterManager.listeners.remove(this)
    }
}
