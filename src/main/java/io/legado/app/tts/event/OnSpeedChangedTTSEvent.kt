package io.legado.app.tts.event

/** Speech speed chosen on the TTS panel (0..15, see SPUtil.setTtsSpeed). */
class OnSpeedChangedTTSEvent {
    var speed: Int = 5
}
