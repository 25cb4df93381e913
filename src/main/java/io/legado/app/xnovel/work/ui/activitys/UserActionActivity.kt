/*
 * The activity shows one of four forms, chosen in initView by pageName, and form() wires the
 * shared layout: the hints, the first input's type, the second input's visibility and a submit
 * listener that checks the inputs before calling the page's lambda. Each lambda makes one OkApi
 * request with the activity as owner, a success block and the shared fail handler. On success the
 * block updates UserCenterManager and finishes, or, for deletion, logs out and calls
 * GotoUtil.gotoTabWithSj. pageName is read only in initView, so it has to be set before that runs.
 */
package io.legado.app.xnovel.work.ui.activitys

import android.text.InputType
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import core.CoreBaseActivity
import io.legado.app.databinding.NvActivityUseractionBinding
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.utils.GotoUtil

/**
 * Login, phone binding, password change and account deletion: one plain form per [PageName], sent
 * to the server through OkApi. The page comes in the extra "pageName" (see GotoUtil).
 */
class UserActionActivity : CoreBaseActivity<NvActivityUseractionBinding>() {
    override val binding by viewBindingActivity<NvActivityUseractionBinding>()

    @JvmField
    var pageName = PageName.Login

    @JvmField
    var pageFrom = PageFrom.Null

    enum class PageName { Login, BindPhone, PasswordFix, DestroyAccount }

    enum class PageFrom { Null }

    /** Shows the server's (or the network's) reason under the inputs. */
    private val fail: (String) -> Unit = { binding.tip.text = it }

    override fun initView() {
        // Text with the password variation masks the characters; PasswordFix and DestroyAccount
        // use it for the first input, and the second input keeps the layout's type.
        val password = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        when (pageName) {
            PageName.Login -> form("登录", "账号", "密码", "登录") { account, pass ->
                OkApi.user_login(account, pass, owner, {
                    UserCenterManager.login(it)
                    finish()
                }, fail)
            }
            // One input only: a null hint2 hides input2, and the second value the lambda gets is
            // ignored.
            PageName.BindPhone -> form("绑定手机", "手机号", null, "绑定", type1 = InputType.TYPE_CLASS_PHONE) { phone, _ ->
                OkApi.user_bindPhone(phone, owner, {
                    // The cached user gets the phone first, then it is persisted and listeners are
                    // notified, before the event goes out to screens that wait on a bind.
                    UserCenterManager.user.phone = phone
                    UserCenterManager.syncSp()
                    UserCenterManager.onChangeDispatch()
                    LiveEventBus.get<String>("USER_BIND_PHONE_SUCCESS").post(phone)
                    finish()
                }, fail)
            }
            PageName.PasswordFix -> form("修改密码", "原密码", "新密码", "确认修改", type1 = password) { old, new ->
                OkApi.user_passwordFix(old, new, owner, {
                    CompatUtil.showToastNative("密码修改成功")
                    finish()
                }, fail)
            }
            PageName.DestroyAccount -> form("注销账号", "登录密码", null, "确认注销", "注销后账号及其数据将被删除，且无法恢复", password) { pass, _ ->
                OkApi.user_destroy(pass, owner, {
                    // Logout comes before the navigation, so the next screen already sees the
                    // logged-out state.
                    UserCenterManager.logout()
                    CompatUtil.showToastNative("账号已注销")
                    GotoUtil.gotoTabWithSj()
                }, fail)
            }
        }
    }

    /**
     * Sets up the form; [hint2] null hides the second input, [type1] is the first input's type.
     * [submit] gets the trimmed first and the raw second input.
     */
    private fun form(
        title: String, hint1: String, hint2: String?, button: String, tip: String = "",
        type1: Int = InputType.TYPE_CLASS_TEXT, submit: (String, String) -> Unit
    ) {
        binding.run {
            actionBarView.titleView.text = title
            input1.hint = hint1
            input1.inputType = type1
            // A hidden input2 is also left out of the emptiness check below, because that check
            // tests hint2 as well.
            if (hint2 == null) input2.visibility = View.GONE else input2.hint = hint2
            this.tip.text = tip
            this.submit.text = button
            this.submit.setOnClickListener {
                // Only the first value is trimmed; " 138 " becomes "138", while the second value,
                // a password for example, stays as typed.
                val v1 = input1.text.toString().trim()
                val v2 = input2.text.toString()
                // Every shown input must be non-empty; a BindPhone submit with an empty phone
                // shows the hint and sends nothing.
                if (v1.isEmpty() || (hint2 != null && v2.isEmpty())) {
                    this.tip.text = "请填写完整"
                    return@setOnClickListener
                }
                submit(v1, v2)
            }
        }
    }
}
