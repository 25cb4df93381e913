package io.legado.app.tts.event

import io.legado.app.tts.MySpeechSynthesizeBag

/** Text pieces of the next page to read aloud. */
class OnSpeakBagsTTSEvent {
    var bags: List<MySpeechSynthesizeBag> = emptyList()
}
