package io.legado.app.tts

import java.io.Serializable

/** The pieces TTSService.startWithBags hands to the service in its start intent. */
class SpeakBagsTTS(var bags: List<MySpeechSynthesizeBag> = emptyList()) : Serializable
