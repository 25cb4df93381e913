/*
 * Lets a listener override only the seek bar callbacks it needs, because every other callback does
 * nothing.
 */
package io.legado.app.ui.widget.seekbar

import android.widget.SeekBar

/** [SeekBar.OnSeekBarChangeListener] whose methods do nothing unless overridden. */
interface SeekBarChangeListener : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
