package io.legado.app.tts

import java.io.Serializable

/** One piece of text for the speech engine; [utteranceId] is its index in the batch (TTSService parses it as Int). */
class MySpeechSynthesizeBag(
    var utteranceId: String = "",
    var text: String = ""
) : Serializable
