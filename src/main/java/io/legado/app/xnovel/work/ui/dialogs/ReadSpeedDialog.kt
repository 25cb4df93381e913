/*
 * Shows an auto-read speed and page-turn mode panel over a ReadView, and applies each change at
 * once. Speed lives in two counters that move in opposite directions: currentSpeed is written to
 * ReadBookConfig.autoReadSpeed and shrinks as reading gets faster, while visibleSpeed is the
 * number shown and stored in MMKV. The chosen page animation is also stored in MMKV, pushed to
 * ReadBookConfig and applied through readView.upPageAnim(). The caller's dismissAction runs on
 * every dismissal, and stopPlayAction runs only from the exit button.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.databinding.NvDialogReadspeedBinding
import io.legado.app.help.ReadBookConfig
import io.legado.app.service.BaseReadAloudService
import io.legado.app.service.help.ReadAloud
import io.legado.app.service.help.ReadBook
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.utils.viewbindingdelegate.viewBinding
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.ifuntions.IAction
import io.legado.app.xnovel.core.utils.LoggerUtil
import io.legado.app.xnovel.core.utils.MmkvUtil
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTranslucent

class ReadSpeedDialog(
    val readView: ReadView,
    var dismissAction: IAction,
    var stopPlayAction: IAction
) : BaseDialogFragment() {

    /**
     * Lower values mean faster reading, since the faster button decrements it.
     */
    var currentSpeed:Int = 0//当前的实际朗读速度
    /**
     * Moves opposite to currentSpeed, so the label grows as reading gets faster.
     */
    var visibleSpeed:Int = 0//当前前期朗读速度，这里要考虑方向性
    val sp_autoplay_last_model = "sp_autoplay_last_model"
    val sp_autoplay_last_speed = "sp_autoplay_last_speed"
    override fun onStart() {
        super.onStart()
        setDialogFragmentTranslucent(dialog)
    }

    /**
     * dismissAction runs before the base dismissal, whichever way the dialog was closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissAction.run()
        super.onDismiss(dialog)
        setReadMode()
    }

    private fun setReadMode() {
    }

    private val binding: NvDialogReadspeedBinding by viewBinding(NvDialogReadspeedBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nv_dialog_readspeed, container)
    }

    /**
     * Tapping the root closes the dialog, and initData fills the speed label before the listeners
     * are attached.
     */
    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.setOnClickListener{
            this.dismiss()
        }
        initData()
        initOnChange()
        initEvent()
    }

    override fun setBackgroundColor(view: View) {

    }

    var currentMode: Int = 0
    private fun initData() {

        LoggerUtil.out("ReadBookConfig.autoReadSpeed=${ReadBookConfig.autoReadSpeed}")
        LoggerUtil.out("ReadBookConfig.curPageAnim()=${ReadBookConfig.config.curPageAnim()}")
        // An autoReadSpeed below 2 is raised to 2, the same floor the faster button keeps.
        currentSpeed = if (ReadBookConfig.autoReadSpeed < 2) 2 else ReadBookConfig.autoReadSpeed
        // A stored visibleSpeed wins over the config value, so the shown number persists between
        // openings even though currentSpeed always starts from the config.
        val SpeedValue = MmkvUtil.getInt(sp_autoplay_last_speed, -1) 
        if (SpeedValue!=-1){
            visibleSpeed = SpeedValue
        }else{
            visibleSpeed = currentSpeed
        }
        binding.tvSpeed.text = "速度 : ${visibleSpeed}"

        // Swallow clicks on the content so they don't reach the dismissing root
        binding.rootView.setOnClickListener {

        }
    }

    private fun initOnChange() {
        binding.tvSpeedSmall.setOnClickListener {
            LoggerUtil.out("currentSpeed=${currentSpeed}")
            // Stops currentSpeed at 19: from 19, 19 + 1 = 20 hits the limit and the toast shows
            // instead.
            if (currentSpeed + 1 >= 20) {
                CompatUtil.showToastNative("最慢速度")
                return@setOnClickListener;
            }
            currentSpeed += 1
            visibleSpeed -= 1
            MmkvUtil.putInt(sp_autoplay_last_speed, visibleSpeed)
            binding.tvSpeed.text = "速度 : ${visibleSpeed}"
            ReadBookConfig.autoReadSpeed = currentSpeed
            upTtsSpeechRate()
        }
        binding.tvSpeedLarg.setOnClickListener {
            LoggerUtil.out("currentSpeed=${currentSpeed}")
            // Stops currentSpeed at 2: from 2, 2 - 1 = 1 hits the limit. From 10/10 one tap gives
            // currentSpeed 9 and visibleSpeed 11.
            if (currentSpeed - 1 <= 1) {
                CompatUtil.showToastNative("最大速度")
                return@setOnClickListener;
            }
            currentSpeed -= 1
            visibleSpeed += 1
            MmkvUtil.putInt(sp_autoplay_last_speed, visibleSpeed)
            binding.tvSpeed.text = "速度 : ${visibleSpeed}"
            ReadBookConfig.autoReadSpeed = currentSpeed
            upTtsSpeechRate()
        }

        // If no mode was stored, the current page animation of the config is used.
        currentMode = MmkvUtil.getInt(sp_autoplay_last_model, ReadBookConfig.config.curPageAnim())
        
        LoggerUtil.out("currentMode=$currentMode")
        // Mode 0 checks cb_fugai, 1 cb_zuoyou and 3 cb_shangxia; any other value leaves none checked.
        when (currentMode) {
            0 -> binding.cbFugai.isChecked = true
            1 -> binding.cbZuoyou.isChecked = true
            3 -> binding.cbShangxia.isChecked = true
        }
        binding.rgGroup.setOnCheckedChangeListener { radioGroup: RadioGroup, checkedId: Int ->
            ReadBook.book?.pageAnim = -1
            when (checkedId) {
                R.id.cb_fugai -> currentMode = 0
                R.id.cb_zuoyou -> currentMode = 1
                R.id.cb_shangxia -> currentMode = 3

            }
            // A checkedId outside the three buttons leaves currentMode unchanged, but that value
            // is still stored and applied.
            MmkvUtil.putInt(sp_autoplay_last_model, currentMode)
            ReadBookConfig.pageAnim = currentMode
            readView.upPageAnim()
        }
    }

    private fun initEvent() {
        binding.tvExit.setOnClickListener {
            stopPlayAction.run()
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * After the new rate is pushed, playback that is not paused is paused and resumed at once,
     * presumably to restart speech at the new rate.
     */
    private fun upTtsSpeechRate() {
        ReadAloud.upTtsSpeechRate(requireContext())
        if (!BaseReadAloudService.pause) {
            ReadAloud.pause(requireContext())
            ReadAloud.resume(requireContext())
        }
    }
}
