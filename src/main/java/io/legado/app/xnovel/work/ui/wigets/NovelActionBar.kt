/*
 * A toolbar view that inflates its own layout, pads itself below the status bar, and makes its
 * left button close the hosting activity; callers fill in the title and right-side menu through
 * the exposed views.
 */
package io.legado.app.xnovel.work.ui.wigets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import io.legado.app.R
import io.legado.app.utils.getStatusBarHeight

class NovelActionBar : FrameLayout {

    lateinit var titleView: AppCompatTextView
    lateinit var rightMenu: AppCompatImageButton
    lateinit var rightMenuText: AppCompatTextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        background = AppCompatResources.getDrawable(
            context,
            R.drawable.novel_actionbar_bg
        )
        // With attachToRoot set to true, inflate returns this bar itself, so view is the bar and
        // the padding below is applied to it.
        val view = LayoutInflater.from(context).inflate(R.layout.novel_actionbar, this, true)
        titleView = view.findViewById(R.id.action_title)
        rightMenu = view.findViewById(R.id.action_right)
        rightMenuText = view.findViewById(R.id.action_right_text)
        // Top padding equals the status bar height, which keeps the contents clear of the status
        // bar when the bar is drawn beneath it; the other sides keep their layout values.
        view.setPadding(
            view.paddingLeft, getStatusBarHeight(context), view.paddingRight,
            view.paddingBottom
        )
        // Because of the as? cast, the click does nothing when the context is not an Activity
        // itself, for example a wrapper.
        findViewById<View>(R.id.action_left).setOnClickListener {
            (getContext() as? Activity?)?.finish()
        }
    }

    fun setTransparentBackground() {
        background = null
    }

}
