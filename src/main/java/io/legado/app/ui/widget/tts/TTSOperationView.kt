package io.legado.app.ui.widget.tts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.legado.app.R
import io.legado.app.service.BaseReadAloudService

/**
 * The read-aloud panel of the reader (layout view_tts_operation): pause/resume, speed, voice, sleep
 * timer and quit. Options carry their value in android:tag (speed 0..15, voice name, minutes); the
 * listeners get that value and the reader turns it into the TTS events.
 */
class TTSOperationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.view_tts_operation, this)
    }

    private val speedViews = options(R.id.ll_tts_speed) { it.toInt() }
    private val soundViews = options(R.id.ll_tts_sound) { it }
    private val minuteViews = options(R.id.ll_tts_minutes) { it.toInt() }
    private val tvPause: TextView = findViewById(R.id.tv_tts_pause)

    private fun <K> options(groupId: Int, key: (String) -> K): Map<K, TextView> {
        val group = findViewById<ViewGroup>(groupId)
        return (0 until group.childCount).map { group.getChildAt(it) }
            .filter { it.tag != null }
            .associate { key(it.tag.toString()) to it as TextView }
    }

    /** Marks [selected] (may be null) as the chosen one of [views]. */
    private fun select(views: Map<*, TextView>, selected: View?) = views.values.forEach {
        it.isSelected = it == selected
        it.setTextColor(ContextCompat.getColor(context, if (it == selected) R.color.accent else R.color.color_33383E))
    }

    private fun showPause(isPause: Boolean) {
        tvPause.text = if (isPause) "继续" else "暂停"
    }

    /** The option view of voice [sound], or null when the panel does not offer it. */
    fun getTtsView(sound: String): View? = soundViews[sound]

    fun setTtsSelect(view: View?) = select(soundViews, view)

    /** Marks the option of speed [index] (SPUtil.getTTSSpeed value). */
    fun setSpeed(index: Int) = select(speedViews, speedViews[index])

    fun unSelectAllMinutes() = select(minuteViews, null)

    fun setOnClickQuitListener(listener: () -> Unit) {
        findViewById<View>(R.id.tv_tts_quit).setOnClickListener {
            showPause(false)
            listener()
        }
    }

    /** The listener gets true to pause (while speaking) and false to resume. */
    fun setOnClickPauseListener(listener: (Boolean) -> Unit) {
        tvPause.setOnClickListener {
            val isPause = BaseReadAloudService.isPlay()
            listener(isPause)
            showPause(isPause)
        }
    }

    fun setOnChooseSpeedListener(listener: (Int) -> Unit) = speedViews.forEach { (speed, view) ->
        view.setOnClickListener {
            setSpeed(speed)
            listener(speed)
        }
    }

    fun setOnChooseSoundListener(listener: (String) -> Unit) = soundViews.forEach { (sound, view) ->
        view.setOnClickListener {
            setTtsSelect(view)
            listener(sound)
        }
    }

    /** A tap on the chosen timer cancels it (isCancel true); a tap on another one starts that one. */
    fun setOnChooseMinutesListener(listener: (Int, Boolean) -> Unit) = minuteViews.forEach { (minutes, view) ->
        view.setOnClickListener {
            val isCancel = view.isSelected
            select(minuteViews, if (isCancel) null else view)
            listener(minutes, isCancel)
        }
    }
}
