package io.legado.app.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup

val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.hideSoftInput() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/** Click listener that ignores clicks coming less than [time] ms after the last accepted one. */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= time) {
            last = now
            block(this)
        }
    }
}

/** Position of the child with [id] among the group's children (0 if none has it). */
fun RadioGroup.getIndexById(id: Int): Int {
    for (i in 0 until childCount) {
        if (getChildAt(i).id == id) return i
    }
    return 0
}
