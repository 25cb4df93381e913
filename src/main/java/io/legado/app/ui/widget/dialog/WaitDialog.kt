/*
 * A dialog with a spinner beside one line of text. The text defaults to a loading message and can
 * be replaced through setText.
 */
package io.legado.app.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A small loading dialog: a spinning ProgressBar and a line of text. */
class WaitDialog(context: Context) : Dialog(context) {

    private val textView = TextView(context).apply { text = "加载中…" }

    init {
        // The padding is 16 dp converted to px. The same amount also separates the text from the
        // spinner.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(context))
            addView(textView)
            textView.setPadding(pad, 0, 0, 0)
        })
    }

    /**
     * Returns the dialog itself, so setText can be chained with show().
     */
    fun setText(text: String): WaitDialog {
        textView.text = text
        return this
    }
}
