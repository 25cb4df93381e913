package io.legado.app.tts.event

/** Stops read-aloud and the TTSService. */
class OnQuitTTSEvent
