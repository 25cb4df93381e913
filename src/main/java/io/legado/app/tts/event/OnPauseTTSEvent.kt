package io.legado.app.tts.event

/** Pause ([isPause] true) or resume read-aloud. */
class OnPauseTTSEvent {
    var isPause: Boolean = false
}
