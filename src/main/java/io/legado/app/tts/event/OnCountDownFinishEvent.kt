package io.legado.app.tts.event

/** Posted by TTSService when the sleep timer has run out (it has already quit). */
class OnCountDownFinishEvent
