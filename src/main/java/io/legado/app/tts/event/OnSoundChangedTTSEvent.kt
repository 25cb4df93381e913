package io.legado.app.tts.event

/** Voice chosen on the TTS panel (one of the names SPUtil.setTtsSound accepts). */
class OnSoundChangedTTSEvent {
    var sound: String = ""
}
