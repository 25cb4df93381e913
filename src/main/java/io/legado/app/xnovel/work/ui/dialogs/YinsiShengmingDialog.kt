/*
 * A consent dialog for the privacy policy and user agreement. The two links open the shared web
 * activity through ARouter, passing a Bundle with a title and a url. The decline button ends the
 * process. The accept button only goes ahead when the checkbox is ticked. It stores "0" through
 * putIsfString, initializes third-party components, dismisses the dialog and opens the main novel
 * activity, in that order. Otherwise it shows a toast and leaves the dialog open.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.databinding.DialogYinsishuomingBinding
import io.legado.app.ui.book.read.pure.PureReadBookActivity
import io.legado.app.utils.viewbindingdelegate.viewBinding
import io.legado.app.xnovel.core.CoreInitUtil
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.work.consts.RouterPath
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTranslucent
import splitties.init.appCtx
import io.legado.app.utils.putIsfString
import io.legado.app.utils.toastOnUi
import kotlin.system.exitProcess

class YinsiShengmingDialog : BaseDialogFragment() {
    private val binding by viewBinding<DialogYinsishuomingBinding>()

    /**
     * Null whenever the host activity is not a PureReadBookActivity.
     */
    val callBack: PureReadBookActivity?
        get() = when (val currentActivity = activity) {
            is PureReadBookActivity -> currentActivity
            else -> null
        }


    override fun onStart() {
        super.onStart()
        setDialogFragmentTranslucent(dialog)
    }


    override fun setBackgroundColor(view: View) {
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_yinsishuoming, container)
    }


    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }


    private fun initView() {
        binding.tvYsxy.setOnClickListener {
            // The web activity reads its page title and address from the "title" and "url" keys.
            val bundle = Bundle()
            bundle.putString("title", "隐私协议")
            bundle.putString(
                "url",
                "https://docs.example/privacy.html"
            )
            ARouterUtil.startActivity(RouterPath.Activity_CommonWebActivity, bundle)
        }

        binding.tvYhxy.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "用户协议")
            bundle.putString(
                "url",
                "https://docs.example/agreement.html"
            )
            ARouterUtil.startActivity(RouterPath.Activity_CommonWebActivity, bundle)
        }

        // Declining the terms closes the app
        binding.rating.setOnClickListener {
            // The process stops at once, so no dismiss, cleanup or later listener code runs after
            // this line.
            exitProcess(-1)
        }

        binding.ok.setOnClickListener {
            if (binding.dCheckBox.isChecked) {
                // The value is written before the third-party components are initialized and
                // before navigation, so it is already stored when those steps run.
                appCtx.putIsfString("0")
                CoreInitUtil.thirdComponentInitial()
                dismiss()
                // The dialog is dismissed before the main activity is started, so it is not left
                // showing behind the new screen.
                ARouterUtil.startActivity(RouterPath.Activity_NovelMainActivity)
            }else{
                // No state changes here, so the user can tick the box and press accept again.
                appCtx.toastOnUi("请阅读《服务协议》及《隐私政策》后点击选框同意.")
            }
        }
    }


}
