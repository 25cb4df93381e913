/*
 * Inflates the reading menu layout into a top bar and a bottom bar and turns each button tap into
 * a call on the hosting context, which must implement Callback. Construction wires everything in
 * one pass: inflate, look up each bar, attach its listeners, then attach the navigation-bar test
 * buttons. The view holds no reading state of its own. The host pushes data in through setTitle
 * and setDownloadProgress and receives all user actions through Callback.
 */
package io.legado.app.ui.book.read.pure

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat
import io.legado.app.R
import io.legado.app.ui.widget.seekbar.SeekBarChangeListener
import io.legado.app.utils.clickWithTrigger
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.manager.BookDownLoadStatus

class PureMenuView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Assigned in init before any listener is attached, so both bars are ready once the
     * constructor returns.
     */
    lateinit var topView: PureMenuTopView
    lateinit var bottomView: PureMenuBottomView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_purereadmenu, this, true)

        // This lookup must come before initTopView, because that method reads topView's child
        // views.
        topView = findViewById(R.id.topView)
        initTopView()

        bottomView = findViewById(R.id.bottomView)
        initBottomView()

        debugView()
    }

    fun setTitle(title: String) {
        topView.barViewTitle.text = title
    }

    private fun initTopView() {
        // If the hosting context does not implement Callback, this cast throws during construction
        // and the view is never created.
        val callback = (context as Callback)

        topView.barViewBack.setOnClickListener {
            callback.onTitleBarClickBack()
        }
        topView.barViewSwitch.setOnClickListener {
            callback.onTitleBarClickSwitchSource()
        }
        topView.barViewReprot.setOnClickListener {
            callback.onTitleBarClickReportError()
        }
        topView.barViewRefresh.setOnClickListener {
            callback.onTitleBarClickRefresh()
        }
        topView.barViewShare.setOnClickListener {
            callback.onTitleBarClickShare()
        }
    }

    private fun initBottomView() {
        val callback = (context as Callback)

        bottomView.bvComment.setOnClickListener {
            callback.onBottomCommentClick()
        }

        // The eye and dark callbacks receive the whole bottom bar plus the tapped button, so the
        // host can update sibling views as well as the icon.
        bottomView.bvEey.setOnClickListener {
            callback.onBottomEyeClick(bottomView, it as AppCompatImageButton)
        }

        bottomView.bvDark.setOnClickListener {
            callback.onBottomDarkClick(bottomView, it as AppCompatImageButton)
        }

        bottomView.bvDanmuSwitch.setOnClickListener {
            callback.onBottomDanmuSwitchClick(it as SwitchCompat)
        }
        // The setting and text actions reach the callback only while the danmu switch is checked.
        // Otherwise a native toast is shown and nothing is forwarded.
        bottomView.bvDanmuSetting.clickWithTrigger(800) {
            if (bottomView.bvDanmuSwitch.isChecked)
                callback.onBottomDanmuSettingClick()
            else
                CompatUtil.showToastNative("打开弹幕才可以使用该功能哦")
        }
        bottomView.bvDanmuText.clickWithTrigger(800) {
            if (bottomView.bvDanmuSwitch.isChecked)
                callback.onBottomDanmuTextClick()
            else
                CompatUtil.showToastNative("打开弹幕才可以使用该功能哦")
        }
        bottomView.bvSeekPrev.setOnClickListener {
            callback.onBottomSeekPrev()
        }
        // Only the end of a drag is handled, so one seek is sent with the final progress, not one
        // per intermediate position.
        bottomView.bvSeekBar.setOnSeekBarChangeListener(object : SeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                callback.onBottomSeekTo(seekBar.progress)
            }
        })
        bottomView.bvSeekNext.setOnClickListener {
            callback.onBottomSeekNext()
        }
        bottomView.bvTabCache.setOnClickListener {
            // Caching is always requested starting at position 0 from this tab.
            callback.onBottomTabCacheClick(0)
        }
        bottomView.bvTabChapter.setOnClickListener {
            callback.onBottomTabChapterClick()
        }
        bottomView.bvTabScroll.setOnClickListener {
            callback.onBottomTabScrollClick()
        }
        bottomView.bvTabListen.setOnClickListener {
            callback.onBottomTabListenClick()
        }
        bottomView.bvTabSetting.setOnClickListener {
            callback.onBottomTabSettingClick()
        }
    }

    /**
     * Every call shows the download panel again first, so an update after completion makes it
     * visible even if it was hidden.
     */
    fun setDownloadProgress(downLoadStatus: BookDownLoadStatus) {
        bottomView.downloadLayout.visibility = View.VISIBLE
        // The progress is a truncated percentage: index 37 of totalSize 200 gives 18.5, which
        // becomes 18. If totalSize is 0, the float division yields NaN or Infinity, which toInt
        // maps to 0 or Int.MAX_VALUE.
        val value = ((downLoadStatus.index * 1.0f / downLoadStatus.totalSize) * 100).toInt()
        // The panel hides only on exactly 100. INVISIBLE keeps its space in the layout, so the bar
        // does not shift.
        if (value == 100) {
            bottomView.downloadLayout.visibility = View.INVISIBLE
        }
        bottomView.downloadSourceName.text = downLoadStatus.book.source_name
        bottomView.downloadProgressBar.progress = value
    }

    private fun debugView() {
        //隐藏导航栏
        findViewById<View>(R.id.navigationBarHide).setOnClickListener {
            (context as Callback).onDebugNavigationBarHide()
        }
        //显示导航栏
        findViewById<View>(R.id.navigationBarShow).setOnClickListener {
            (context as Callback).onDebugNavigationBarShow()
        }
    }


    /**
     * The hosting context implements this interface. Every listener above forwards to exactly one
     * of these methods.
     */
    interface Callback {
        fun onTitleBarClickBack()
        fun onTitleBarClickSwitchSource()
        fun onTitleBarClickReportError()
        fun onTitleBarClickRefresh()
        fun onTitleBarClickShare()

        fun onBottomCommentClick()
        fun onBottomEyeClick(rootView: View, view: AppCompatImageButton)
        fun onBottomDarkClick(rootView: View, view: AppCompatImageButton)
        fun onBottomDanmuSwitchClick(view: SwitchCompat)
        fun onBottomDanmuSettingClick()
        fun onBottomDanmuTextClick()
        fun onBottomSeekPrev()
        fun onBottomSeekTo(pos: Int)
        fun onBottomSeekNext()
        fun onBottomTabCacheClick(startPosition: Int)
        fun onBottomTabChapterClick()
        fun onBottomTabScrollClick()
        fun onBottomTabListenClick()
        fun onBottomTabSettingClick()

        fun onDebugNavigationBarHide()
        fun onDebugNavigationBarShow()
    }
}
