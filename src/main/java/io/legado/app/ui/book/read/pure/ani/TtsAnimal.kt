/*
 * Toggles visibility of the listening container and its control panel. Showing the container also
 * shows the controls, while hiding it leaves the controls' own visibility as it was.
 */
package io.legado.app.ui.book.read.pure.ani

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import io.legado.app.ui.widget.tts.TTSOperationView

/** Shows and hides the listening panel ([flTTS]) and its controls ([ttsView]). */
class TtsAnimal(
    private val activity: Activity,
    private val flTTS: FrameLayout,
    private val ttsView: TTSOperationView
) {
    fun showTtsView() {
        ttsView.visibility = View.VISIBLE
    }

    fun hideTtsView() {
        ttsView.visibility = View.GONE
    }

    fun showFlTT() {
        flTTS.visibility = View.VISIBLE
        showTtsView()
    }

    fun hideFlTT() {
        flTTS.visibility = View.GONE
    }
}
