package io.legado.app.service.help

import android.content.Context
import android.content.Intent
import io.legado.app.tts.TTSService
import io.legado.app.tts.event.OnPauseTTSEvent
import io.legado.app.tts.event.OnSpeedChangedTTSEvent
import io.legado.app.xnovel.work.utils.SPUtil
import org.greenrobot.eventbus.EventBus

/** Controls read-aloud by the events TTSService subscribes to; a service that is not running ignores them. */
object ReadAloud {

    /** Applies the stored speech speed (SPUtil.getTTSSpeed) to the running speech. */
    fun upTtsSpeechRate(context: Context) {
        if (!TTSService.isRun) return
        EventBus.getDefault().post(OnSpeedChangedTTSEvent().apply { speed = SPUtil.getTTSSpeed() })
    }

    fun pause(context: Context) {
        EventBus.getDefault().post(OnPauseTTSEvent().apply { isPause = true })
    }

    fun resume(context: Context) {
        EventBus.getDefault().post(OnPauseTTSEvent().apply { isPause = false })
    }

    /** Stops TTSService (its onDestroy quits the engine). */
    fun stop(context: Context) {
        context.stopService(Intent(context, TTSService::class.java))
    }
}
