package io.legado.app.ui.widget.font

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.widget.TextView

/** Draws text with a fake bold stroke (works for fonts without a bold face). */
class FakeBoldSpan : CharacterStyle() {

    override fun updateDrawState(tp: TextPaint) {
        tp.isFakeBoldText = true
    }

    companion object {
        /** Sets [text] on [textView] (if any), all of it fake bold. */
        @JvmStatic
        fun setText(textView: TextView?, text: String) {
            textView ?: return
            val spannable = SpannableString(text)
            spannable.setSpan(FakeBoldSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannable
        }
    }
}
