package io.legado.app.tts.event

/** Posted by TTSService when the last piece of the current bags has been spoken. */
class OnSpeechFinishEvent
