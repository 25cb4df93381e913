package io.legado.app.xnovel.work.ui.wigets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Text view for a book's description in the introduction header. */
class NnovelExpandableTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
