package io.legado.app.ui.book.read.pure

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.utils.MySPUtils

/**
 * Chapter comments flying across the page from right to left ("danmu"). Size, speed and
 * transparency are set in ReadDanmuSettingDialog2 and kept in preferences.
 */
class PureDanmuView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Text size in sp. */
    var textSizeSp: Int = MySPUtils.getInstance().getInt(KEY_SIZE, 14)
        set(value) { field = value; MySPUtils.getInstance().put(KEY_SIZE, value) }
    /** Seconds a comment takes to cross the view. */
    var speed: Int = MySPUtils.getInstance().getInt(KEY_SPEED, 8)
        set(value) { field = value; MySPUtils.getInstance().put(KEY_SPEED, value) }
    /** Opacity in percent. */
    var opacity: Int = MySPUtils.getInstance().getInt(KEY_OPACITY, 100)
        set(value) { field = value; MySPUtils.getInstance().put(KEY_OPACITY, value); alpha = value / 100f }

    private var loadedKey = ""
    private var row = 0

    init {
        alpha = opacity / 100f
    }

    /** Loads the chapter's comments once per chapter ([force] loads again) while visible. */
    fun loadCommentsList(bookId: Int, chapterId: Int, force: Boolean = false) {
        val key = "$bookId/$chapterId"
        if (visibility != VISIBLE || (!force && key == loadedKey)) return
        val owner = context as? LifecycleOwner ?: return
        loadedKey = key
        OkApi.bookTalk_list(bookId, chapterId, 0, 1, 30, owner, { model ->
            removeAllViews()
            model.list.forEachIndexed { i, talk -> addDanmu(talk.content, i * 1200L) }
        }, 2)
    }

    /** Sends [text] across the view after [delay] ms. */
    fun addDanmu(text: String, delay: Long = 0) {
        val tv = TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setShadowLayer(2f, 1f, 1f, Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp.toFloat())
            maxLines = 1
        }
        val lineHeight = (textSizeSp * 2 * resources.displayMetrics.scaledDensity).toInt()
        val rows = (height / 3 / lineHeight.coerceAtLeast(1)).coerceAtLeast(1)
        addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = (row++ % rows) * lineHeight
        })
        tv.translationX = width.toFloat()
        tv.animate().translationX(-width.toFloat()).setStartDelay(delay)
            .setDuration(speed * 1000L).withEndAction { removeView(tv) }.start()
    }

    private companion object {
        const val KEY_SIZE = "danmu_text_size"
        const val KEY_SPEED = "danmu_speed"
        const val KEY_OPACITY = "danmu_opacity"
    }
}
