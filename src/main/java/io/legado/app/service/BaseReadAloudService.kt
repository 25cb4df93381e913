package io.legado.app.service

import android.app.Service
import io.legado.app.tts.TTSService

/**
 * Read-aloud state for the reader. The one speech service is [TTSService]; this class adds no second
 * service, its companion only reports TTSService's state (TTSService.isRun is true while it speaks,
 * false while paused or stopped).
 */
abstract class BaseReadAloudService : Service() {

    companion object {
        /** True while TTSService is reading aloud. */
        val isRun: Boolean get() = TTSService.isRun

        /** True while nothing is being read aloud (paused or stopped). */
        val pause: Boolean get() = !TTSService.isRun

        fun isPlay(): Boolean = isRun && !pause
    }
}
