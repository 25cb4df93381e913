/*
 * Shows the signed-in user's nickname, phone and ID from UserCenterManager.user and routes each
 * row to an action: a rename dialog backed by OkApi, UserActionActivity pages for phone binding,
 * password change and account deletion, and a logout dialog. Labels are filled once in bindViews,
 * so later changes reach the screen only through the rename callback or the phone-bound event.
 */
package io.legado.app.xnovel.work.ui.activitys

import core.CoreBaseActivity
import io.legado.app.databinding.NvActivityUserinfoBinding
import io.legado.app.ui.widget.font.FakeBoldSpan
import io.legado.app.utils.clickWithTrigger
import io.legado.app.utils.observeEvent
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.ui.dialogs.DialogUtils
import io.legado.app.xnovel.work.ui.dialogs.ExitLoginDialog
import io.legado.app.xnovel.work.utils.GotoUtil

/**
 * 【个人中心】页面：昵称、手机号、ID，修改昵称、修改密码、账号注销、退出登录
 */

class UserInfoActivity:
    CoreBaseActivity<NvActivityUserinfoBinding>() {
    override val binding:NvActivityUserinfoBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED){viewBindingActivity(this, false)}


    override fun initView() {
        bindViews()
        clickListeners()

        //绑定手机成功后 显示手机号
        observeEvent<String>("USER_BIND_PHONE_SUCCESS") {
            // The bound phone replaces the placeholder and the click handler is removed, so the
            // bind page can no longer be opened from this row.
            binding.tvPhone.text = it
            binding.rlPhone.setOnClickListener(null)
        }
    }

    private fun bindViews() {
        binding.run {
            actionBarView.titleView.text = "个人中心"
            FakeBoldSpan.setText(tvNick, UserCenterManager.user.nick) //昵称加粗
            // An empty phone means none is bound: the row shows a placeholder and opens the
            // bind-phone page; with a phone, the row gets no click handler.
            if (UserCenterManager.user.phone.isEmpty()) {
                tvPhone.text="末绑定";
                rlPhone.setOnClickListener {
                    GotoUtil.gotoUserActionActivity(UserActionActivity.PageName.BindPhone)
                }
            } else {
                tvPhone.text = UserCenterManager.user.phone;
            }
            tvId.text = UserCenterManager.user.id.toString() //用户id
        }
    }

    private fun clickListeners() {
        binding.run {
            rlIcon.clickWithTrigger(1000){}
            rlId.setOnClickListener{}
            //弹框修改昵称
            rlNick.setOnClickListener{
                    // The dialog starts from the current nickname; the label and stored user
                    // change only inside OkApi's success block.
                    DialogUtils.showNickRenameDialog(
                        supportFragmentManager,
                        UserCenterManager.user.nick){ newNickName ->
                        OkApi.usereditName(
                            newNickName,
                            owner){//成功 则更新 用户信息
                            binding.tvNick.text=newNickName
                            // The nick is set on the shared user object before syncSp and
                            // onChangeDispatch run, so both are called with the new value already
                            // in place.
                            UserCenterManager.user.nick=newNickName
                            UserCenterManager.syncSp()
                            UserCenterManager.onChangeDispatch()
                        }
                    }
                }

            //修改密码
            rlPass.setOnClickListener{GotoUtil.gotoUserActionActivity(UserActionActivity.PageName.PasswordFix)}
            //账号注销
            cancellationAccount.setOnClickListener{  GotoUtil.gotoUserActionActivity(UserActionActivity.PageName.DestroyAccount)  }
            //退出登录
            rlExit.setOnClickListener{
                val dialog = ExitLoginDialog();
                dialog.show(supportFragmentManager,"ExitLoginDialog");
            }
        }
    }
}
