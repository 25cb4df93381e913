/*
 * A bottom-sheet dialog for changing the reader's font size, line spacing, screen brightness,
 * page-turn animation, background style and font. Each change is written to ReadBookConfig or
 * SPUtil, and the optional ReadView and ReadBook are then asked to redraw. onFragmentCreated wires
 * every control in initView and then fills the style list. Brightness goes from the seek bar
 * through setScreenBrightness to the activity window and SPUtil, and it is committed to AppConfig
 * only when the drag ends. On dismiss the config is saved and the optional dismissAction runs.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.RecyclerAdapter
import io.legado.app.databinding.ItemReadStyleNovelBinding
import io.legado.app.databinding.NvDialogReadSettingsBinding
import io.legado.app.help.AppConfig
import io.legado.app.help.ReadBookConfig
import io.legado.app.service.help.ReadBook
import io.legado.app.ui.book.read.page.ReadView
import io.legado.app.ui.widget.seekbar.SeekBarChangeListener
import io.legado.app.utils.getCompatColor
import io.legado.app.utils.getIndexById
import io.legado.app.utils.getPrefBoolean
import io.legado.app.utils.gone
import io.legado.app.utils.putPrefBoolean
import io.legado.app.utils.visible
import io.legado.app.utils.viewbindingdelegate.viewBinding
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.ifuntions.IAction
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.core.utils.LoggerUtil
import io.legado.app.xnovel.work.consts.RouterPath
import io.legado.app.xnovel.work.ui.impl.FontSelectCallback
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTransparent
import io.legado.app.xnovel.work.utils.SPUtil

/**
 * Both arguments are nullable, and every redraw call uses a safe call, so settings are still
 * stored when no ReadView is given.
 */
class ReadSettingsDialog(var readView: ReadView? = null, var dismissAction: IAction? = null) :
    BaseDialogFragment() {


    private val binding by viewBinding<NvDialogReadSettingsBinding>()
    /**
     * Assigned in initView. initData, refresh and changeBg all use it, so they must not run before
     * initView.
     */
    private lateinit var styleAdapter: NovelStyleAdapter

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog's window exists by then, so the transparent
        // background and bottom-to-top animation can be applied.
        setDialogFragmentTransparent(dialog = dialog, animId = R.style.BottomToTopAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.nv_dialog_read_settings, container)
    }


    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // Tapping the root area outside the controls closes the dialog, which triggers onDismiss
        // and its save.
        binding.root.setOnClickListener {
            dismiss()
        }
        // The order matters because initView creates styleAdapter and initData then fills it.
        initView()
        initData()
        initViewEvent()
    }

    // 不修改背景色
    override fun setBackgroundColor(view: View) {

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Saving here persists every setter change made while the dialog was open, before the
        // caller's dismissAction runs.
        ReadBookConfig.save()
        dismissAction?.run()
    }

    /**
     * Reapplies the committed AppConfig value, for example after follow-system is switched on.
     */
    private fun upBrightnessState() = setScreenBrightness(AppConfig.readBrightness)

    /**
     * 调整亮度 和保存亮度值
     */
    fun setScreenBrightness(value: Int): Int {
        //亮度设置
        val mBrightness: Float =
            if (!brightnessAuto()) {
                // Manual values below 1 are raised to 1 so the window is never fully dark. For
                // example, 127 gives 127/255 ≈ 0.498. In auto mode, -1f tells the window to follow
                // the system brightness.
                if (value < 1) {
                    1
                } else {
                    value
                }.toFloat() / 255f
            } else {
                -1f
            }
        // The attributes are read, changed and set back, because changing the copy alone does not
        // update the window.
        val lp = activity?.window?.attributes
        lp?.screenBrightness = mBrightness
        activity?.window?.setAttributes(lp)
        LoggerUtil.out("brightness=" + mBrightness)
        // The stored value is the raw input, not the clamped or scaled one.
        SPUtil.set_sp_ScreenBrightness(value)
        // The float is truncated, so 0.498 returns 0, 1.0 returns 1 and auto returns -1.
        return mBrightness.toInt()
    }

    private fun brightnessAuto() =
        context?.getPrefBoolean("brightnessAuto", true) ?: false


    /**
     * Re-syncs the controls with the current config after a reset. The size label shows textSize
     * minus 5, so 20 displays as 15.
     */
    fun refresh() {
        binding.tvFontsize.text = (ReadBookConfig.textSize - 5).toString()
        val spanEx = ReadBookConfig.lineSpacingExtra
        binding.tvFontspan.text = spanEx.toString()
        when (SPUtil.get_sp_readview_scroll_model()) {
            1 -> binding.rbLeftorright.isChecked = true
            2 -> binding.rbReally.isChecked = true
            3 -> binding.rbUnordown.isChecked = true
            4 -> binding.rbNoAnim.isChecked = true
        }
        // Refreshing always turns follow-system off and greys its button.
        putPrefBoolean("brightnessAuto", false)
        val color9da3ac = getCompatColor(R.color.color_9DA3AC)
        binding.tvSettingFollowsys.setTextColor(color9da3ac)
        styleAdapter.notifyDataSetChanged()
        // Selects the first background style. It redraws only if a different style was selected.
        changeBg(0)
        ReadBook.loadContent(false)
    }


    @SuppressLint("SetTextI18n")
    private fun initView() {
        binding.settingReset.setOnClickListener {
            // Reset values are spacing 12, textSize 20 (shown as 15) and page mode 1.
            ReadBookConfig.lineSpacingExtra = 12
            ReadBookConfig.textSize = 20
            SPUtil.set_sp_readview_scroll_model(1)
            // The seek bar update is posted, so it runs after refresh. Setting progress in code
            // calls onProgressChanged with fromUser false, so the brightness is applied
            // explicitly.
            binding.progressSeekbarBg.post {
                binding.progressSeekbarBg.max = 255
                binding.progressSeekbarBg.progress = 127
                binding.progressSeekbar.max = 255
                binding.progressSeekbar.progress = 127
                setScreenBrightness(127)
            }
            refresh()
        }
        binding.screenRotate.setOnClickListener {
            activity?.let {
                // Portrait switches to landscape. Any other orientation hands the choice back to
                // the system by using UNSPECIFIED.
                it.requestedOrientation =
                    if (it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    }
            }
        }
        binding.moreSetting.setOnClickListener {
            ARouterUtil.startActivity(RouterPath.Activity_ReadSettingActivity)
            dismiss()
        }
        binding.tvSettingCustomcolors.setOnClickListener {
            ARouterUtil.startActivity(RouterPath.Activity_ReadBackgroundActivity)
            dismiss()
        }
        context?.let {
            // The button starts highlighted only when follow-system was stored as true.
            if (it.getPrefBoolean("brightnessAuto", false)) {
                val colorAccent = it.getCompatColor(R.color.accent)
                binding.tvSettingFollowsys.setTextColor(colorAccent)
            }
        }
        //亮度调节
        binding.tvSettingFollowsys.setOnClickListener {
            context?.let {
                // The flag is written before upBrightnessState, so brightnessAuto() reads true and
                // -1f is applied.
                it.putPrefBoolean("brightnessAuto", true)
                upBrightnessState()
                val colorAccent = it.getCompatColor(R.color.accent)
                binding.tvSettingFollowsys.setTextColor(colorAccent)
            }
        }
        // The listener is attached after this line, so the initial progress does not change the
        // window.
        binding.progressSeekbar.progress = SPUtil.get_sp_ScreenBrightness()
        binding.progressSeekbar.setOnSeekBarChangeListener(object : SeekBarChangeListener {
            // 监听已经改变 value 改变后调整背景
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The background bar mirrors the main bar on every change, including changes made
                // in code.
                binding.progressSeekbarBg.progress = progress
                if (fromUser) setScreenBrightness(progress)
            }

            // 手势离开时保存亮度值
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // AppConfig is written only when the touch ends. During the drag, only the window
                // and SPUtil are updated.
                AppConfig.readBrightness = seekBar.progress
            }

            // 监听拖动调节
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // 拖动时关闭跟随系统亮度
                context?.let {
                    // Dragging switches follow-system off, so the manual value takes effect.
                    it.putPrefBoolean("brightnessAuto", false)
                    val color9da3ac = it.getCompatColor(R.color.color_9DA3AC)
                    binding.tvSettingFollowsys.setTextColor(color9da3ac)
                }
            }
        })
        styleAdapter = NovelStyleAdapter()
        binding.rvColorStyle.adapter = styleAdapter
        // The displayed size is textSize minus 5 and stays within 10..50, so textSize stays within
        // 15..55.
        var fontSize = ReadBookConfig.textSize - 5
        binding.tvFontsize.text = fontSize.toString()
        binding.tvFontsizeSmall.setOnClickListener {
            // The size is re-read from the config on each click, because a reset may have changed
            // it since setup.
            fontSize = ReadBookConfig.textSize - 5
            // With a displayed size of 10, 9 < 10 shows a toast and nothing changes.
            if (fontSize - 1 < 10) {
                CompatUtil.showToastNative("字体已到达最小")
                return@setOnClickListener
            }
            val newVal = --fontSize
            // For example, a displayed 15 becomes 14 and textSize is stored as 19.
            ReadBookConfig.textSize = newVal + 5
            readView?.upBg()
            readView?.upStyle()
            ReadBook.loadContent(false)
            binding.tvFontsize.text = newVal.toString()
        }
        binding.tvFontsizeLarg.setOnClickListener {
            fontSize = ReadBookConfig.textSize - 5
            if (fontSize + 1 > 50) {
                CompatUtil.showToastNative("字体已到达最大")
                return@setOnClickListener
            }
            val newVal = ++fontSize
            ReadBookConfig.textSize = newVal + 5
            readView?.upBg()
            readView?.upStyle()
            ReadBook.loadContent(false)
            binding.tvFontsize.text = newVal.toString()
        }

        var spanEx = ReadBookConfig.lineSpacingExtra
        binding.tvFontspan.text = spanEx.toString()
        binding.tvFontspanSmall.setOnClickListener {
            spanEx = ReadBookConfig.lineSpacingExtra
            // Line spacing is kept within 10..20 and stored directly, without an offset.
            if (spanEx - 1 < 10) {
                CompatUtil.showToastNative("间距已到达最小")
                return@setOnClickListener
            }
            val newVal = --spanEx
            ReadBookConfig.lineSpacingExtra = newVal
            readView?.upBg()
            readView?.upStyle()
            ReadBook.loadContent(false)
            binding.tvFontspan.text = newVal.toString()
        }
        binding.tvFontspanLarg.setOnClickListener {
            spanEx = ReadBookConfig.lineSpacingExtra
            if (spanEx + 1 > 20) {
                CompatUtil.showToastNative("间距已到达最大")
                return@setOnClickListener
            }
            val newVal = ++spanEx
            ReadBookConfig.lineSpacingExtra = newVal
            readView?.upBg()
            readView?.upStyle()
            ReadBook.loadContent(false)
            binding.tvFontspan.text = newVal.toString()
        }
        // Modes 1..4 map to the four radio buttons. Any other stored value leaves none of them
        // checked.
        when (SPUtil.get_sp_readview_scroll_model()) {
            1 -> binding.rbLeftorright.isChecked = true
            2 -> binding.rbReally.isChecked = true
            3 -> binding.rbUnordown.isChecked = true
            4 -> binding.rbNoAnim.isChecked = true
        }

        binding.rgPagemode.setOnCheckedChangeListener { group, checkedId ->
            val selectPos = binding.rgPagemode.getIndexById(checkedId)
            val childRB = binding.rgPagemode.getChildAt(selectPos)
            // 选中项的 tag 即翻页动画值
            val pageAnim = childRB.tag.toString().toInt()
            // The mode is written to three places: SPUtil, the current book (if any) and
            // ReadBookConfig, which upPageAnim then reads.
            SPUtil.set_sp_readview_scroll_model(pageAnim)
            ReadBook.book?.pageAnim = pageAnim
            ReadBookConfig.pageAnim = pageAnim
            readView?.upPageAnim()

        }
        binding.tvFontChange.setOnClickListener{
            // The font dialog is a child fragment. Its callback only restyles and reloads the
            // content, because the font itself is chosen inside that dialog.
            DownloadFontDialog(readView, object : FontSelectCallback {
                override fun onFontSelected(fontPath: String) {
                    readView?.upStyle()
                    ReadBook.loadContent(false)
                }
            }).show(childFragmentManager,"DownloadFontDialog")
        }
    }

    /**
     * 设置适配器数据
     */
    private fun initData() {
        // Adapter positions equal indexes in configList, which is what changeBg stores as
        // styleSelect.
        styleAdapter.setItems(ReadBookConfig.configList)
    }

    private fun initViewEvent() {
        binding.apply {


        }
    }

    // bg 颜色改变适配改变的颜色背景
    @SuppressLint("NotifyDataSetChanged")
    private fun changeBg(index: Int) {
        val oldSelect = ReadBookConfig.styleSelect
        // Re-tapping the current style skips the redraw but still stores the index.
        if (index != oldSelect) {
            ReadBookConfig.styleSelect = index
            ReadBookConfig.upBg()
            // Only the old and new rows are rebound, so the selection marker moves without a full
            // refresh.
            styleAdapter.notifyItemChanged(oldSelect)
            styleAdapter.notifyItemChanged(index)
            readView?.upBg()
            readView?.upStyle()
            ReadBook.loadContent(false)
        }
        // The index is always written to SPUtil, even when the style did not change.
        SPUtil.putCurrentBgIndex(index)
    }

    /**
     * Inner so that item clicks can reach changeBg and readView. requireContext means it must be
     * built while the fragment is attached, as initView does.
     */
    inner class NovelStyleAdapter :
        RecyclerAdapter<ReadBookConfig.Config, ItemReadStyleNovelBinding>(requireContext()) {


        override fun getViewBinding(parent: ViewGroup): ItemReadStyleNovelBinding {
            return ItemReadStyleNovelBinding.inflate(inflater, parent, false)
        }


        override fun convert(
            holder: ItemViewHolder,
            binding: ItemReadStyleNovelBinding,
            item: ReadBookConfig.Config,
            payloads: MutableList<Any>
        ) {
            // Each row shows its style's background as a 100 by 150 thumbnail.
            binding.ivStyle.setImageDrawable(item.curBgDrawable(100, 150))
            binding.tvSel.gone()
            // The marker is shown only on the row at the stored styleSelect position.
            if (holder.layoutPosition == ReadBookConfig.styleSelect) {
                binding.tvSel.visible()
            } else {
                binding.tvSel.gone()
            }
        }

        override fun registerListener(
            holder: ItemViewHolder,
            binding: ItemReadStyleNovelBinding
        ) {
            binding.ivStyle.setOnClickListener {
                // The position is read at click time, so a recycled holder reports its current
                // row.
                changeBg(holder.layoutPosition)
            }
        }

    }



}
