/*
 * Lets the reader tune the danmu layer with three seek bars. setup maps each bar's zero-based
 * progress onto its own range and writes the value straight into the PureDanmuView, along with its
 * label. With no view given, the dialog closes as soon as it is created. Every way of closing it,
 * including a tap on its root view, ends in onDismiss running action.
 */
package io.legado.app.ui.book.read.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import io.legado.app.R
import io.legado.app.base.BaseDialogFragment
import io.legado.app.databinding.DialogReadDanmusettingNovelBinding
import io.legado.app.ui.book.read.pure.PureDanmuView
import io.legado.app.ui.widget.seekbar.SeekBarChangeListener
import io.legado.app.xnovel.work.ui.kts.setDialogFragmentTranslucent

/**
 * Danmu settings: text size (10..30 sp), crossing time (3..15 s) and opacity (10..100 %), applied
 * to [danmuView] as they change. [action] runs when the dialog closes.
 */
class ReadDanmuSettingDialog2(
    private val danmuView: PureDanmuView? = null,
    private val action: () -> Unit = {}
) : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        setDialogFragmentTranslucent(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_read_danmusetting_novel, container, false)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val binding = DialogReadDanmusettingNovelBinding.bind(view)
        val danmu = danmuView ?: return dismiss()
        binding.root.setOnClickListener { dismiss() }
        binding.tvCancel.setOnClickListener { dismiss() }
        setup(binding.danmuSeekbarFontsize, 10, 30, danmu.textSizeSp) {
            danmu.textSizeSp = it
            binding.tvSeekFont.text = "${it}sp"
        }
        setup(binding.danmuSeekbarSpeed, 3, 15, danmu.speed) {
            danmu.speed = it
            binding.tvSeekSpeed.text = "${it}秒"
        }
        setup(binding.danmuSeekbarTrans, 10, 100, danmu.opacity) {
            danmu.opacity = it
            binding.tvSeekTrans.text = "$it%"
        }
    }

    // SeekBar progress starts at 0, so each range is shifted by min. For speed 3..15 the bar max
    // is 12, and a stored speed of 20 is clamped to 15 and shown as progress 12.
    private fun setup(seekBar: SeekBar, min: Int, max: Int, value: Int, onValue: (Int) -> Unit) {
        seekBar.max = max - min
        seekBar.progress = value.coerceIn(min, max) - min
        // onValue runs once before the listener is set, so the view and label show the clamped
        // start value before the user moves the bar.
        onValue(seekBar.progress + min)
        seekBar.setOnSeekBarChangeListener(object : SeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                onValue(progress + min)
            }
        })
    }

    override fun setBackgroundColor(view: View) {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        action()
    }
}
