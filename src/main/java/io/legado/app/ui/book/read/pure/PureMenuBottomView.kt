/*
 * Compound view for the bottom reading menu, which inflates its layout into itself and exposes the
 * controls as public properties for a caller to wire up. Every lookup runs once in the init block,
 * so listeners, visibility and values are set by the owner after construction. The properties
 * cover two menu sections, the display mode and danmu controls, a previous and next seek row, a
 * tab row and a download panel. Two empty click listeners keep taps on the menu background from
 * reaching whatever lies underneath.
 */
package io.legado.app.ui.book.read.pure

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat

import com.daimajia.numberprogressbar.NumberProgressBar

import io.legado.app.R

class PureMenuBottomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Each property is a non-null var assigned only in init, so every id must exist in the
     * inflated layout with a matching view type, or construction fails.
     */
    var menu1Layout: View
    var menu2Layout: View

    var bvComment: View
    var bvEey: AppCompatImageButton//护眼
    var bvDark: AppCompatImageButton//黑黯
    var bvDanmuSwitch: SwitchCompat
    var bvDanmuSetting: View
    var bvDanmuText: View

    var bvSeekPrev: View
    var bvSeekBar: AppCompatSeekBar
    var bvSeekNext: View

    var bvTabCache: View
    var bvTabChapter: View
    var bvTabScroll: View
    var bvTabListen: View
    var bvTabSetting: View

    var downloadLayout: View
    var downloadSourceName: TextView
    var downloadProgressBar: NumberProgressBar

    init {
        // Passing this with attachToRoot set to true adds the inflated hierarchy as a child of
        // this FrameLayout, which is why the findViewById calls below can find the ids.
        LayoutInflater.from(context).inflate(R.layout.view_purereadmenu_bottomview, this, true)
        menu1Layout = findViewById(R.id.menu1_layout)
        menu2Layout = findViewById(R.id.menu2_layout)

        bvComment = findViewById(R.id.fl_jump_cmt)
        bvEey = findViewById(R.id.fl_viewmode_light)
        bvDark = findViewById(R.id.fl_viewmode_black)
        bvDanmuSwitch = findViewById(R.id.sw_danmu)
        bvDanmuSetting = findViewById(R.id.danmu_setting)
        //设置Switch开关打开时的文字
        bvDanmuSwitch.textOn = Html.fromHtml("<font color=#ffffff>开</font>")
        bvDanmuText = findViewById(R.id.tv_cmt)

        bvSeekPrev = findViewById(R.id.tv_last)
        bvSeekBar = findViewById(R.id.seek_page)
        bvSeekNext = findViewById(R.id.tv_next)

        bvTabCache = findViewById(R.id.tab_cache)
        bvTabChapter = findViewById(R.id.tab_chapter)
        bvTabScroll = findViewById(R.id.tab_scroll)
        bvTabListen = findViewById(R.id.tab_sound)
        bvTabSetting = findViewById(R.id.tab_setting)

        downloadLayout = findViewById(R.id.download_layout)
        downloadSourceName = findViewById(R.id.download_source)
        downloadProgressBar = findViewById(R.id.download_progressbar)

        //空点击监听，拦截点击事件
        findViewById<View>(R.id.menu_novel_bottom_tablayout).setOnClickListener {
        }

        // The second container also gets an empty listener, so taps in its gaps are consumed here
        // and do not fall through.
        findViewById<View>(R.id.reader_bottom_layout1).setOnClickListener {
        }
    }

}
