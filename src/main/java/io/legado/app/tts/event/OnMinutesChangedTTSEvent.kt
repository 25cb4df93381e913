package io.legado.app.tts.event

/** Sleep timer chosen on the TTS panel: stop after [minutes], or cancel the timer when [isCancel]. */
class OnMinutesChangedTTSEvent {
    var isCancel: Boolean = false
    var minutes: Int = 0
}
