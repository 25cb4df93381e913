/*
 * The dialog is a plain AlertDialog built in onCreateDialog: the negative button only closes it,
 * and the positive one posts EXIT_LOGIN_BEFORE, logs out and finishes the host activity.
 * onFragmentCreated has nothing to set up.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import io.legado.app.base.BaseDialogFragment
import io.legado.app.xnovel.work.manager.UserCenterManager

/** Asks before logging out; on confirm it posts EXIT_LOGIN_BEFORE, logs out and closes the host screen. */
class ExitLoginDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("退出登录")
            .setMessage("确定要退出当前账号吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("退出") { _, _ ->
                LiveEventBus.get<Boolean>("EXIT_LOGIN_BEFORE").post(true)
                UserCenterManager.logout()
                // activity is null once the fragment is detached; the safe call then skips
                // finishing.
                activity?.finish()
            }
            .create()

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
    }
}
