/*
 * Compound view for the top reading bar, which inflates its layout into itself and exposes the
 * back button, title and action views as public properties. The bar gets top padding equal to the
 * status bar height, and an empty click listener stops taps on it from passing through.
 */
package io.legado.app.ui.book.read.pure

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import io.legado.app.R
import io.legado.app.utils.statusBarHeight

class PureMenuTopView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * These properties are assigned only in init, so each id must be present in the inflated
     * layout.
     */
    var barViewBack: View
    var barViewTitle: AppCompatTextView
    var barViewSwitch: View
    var barViewReprot: View
    var barViewRefresh: View
    var barViewShare: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_purereadmenu_topview, this, true)
        val barLayout: RelativeLayout = findViewById(R.id.topViewLl)
        // Top padding equal to the status bar height moves the bar's contents below the status
        // bar, with the bar still reaching the top of the screen.
        barLayout.setPadding(0, context.statusBarHeight, 0, 0)

        barViewBack = findViewById(R.id.bar_iv_back)
        barViewTitle = findViewById(R.id.bar_tv_title)
        barViewSwitch = findViewById(R.id.bar_tv_switch)
        barViewReprot = findViewById(R.id.bar_tv_report)
        barViewRefresh = findViewById(R.id.bar_tv_refresh)
        barViewShare = findViewById(R.id.bar_iv_setting)

        //空点击监听，拦截点击事件
        barLayout.setOnClickListener {
        }
    }
}
