/*
 * Hosts one PageView that shows the pages which pageFactory reads from the current ReadBook
 * position, and turns touch gestures into page turns. Each gesture is judged from ACTION_DOWN to
 * ACTION_UP. A pointer that stays within the touch slop is a tap: the centre ninth opens the menu,
 * and the left and right halves turn pages. In scroll mode a drag moves the text. Otherwise a long
 * enough swipe turns a page through pageDelegate, which upPageAnim rebuilds whenever the page mode
 * changes. fillPage moves the factory and then redraws curPage, and dispatchDraw draws the
 * auto-page line over the children.
 */
package io.legado.app.ui.book.read.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import io.legado.app.help.ReadBookConfig
import io.legado.app.ui.book.read.page.delegate.PageDelegate
import io.legado.app.ui.book.read.page.delegate.ScrollPageDelegate
import io.legado.app.ui.book.read.page.entities.PageDirection
import io.legado.app.ui.book.read.page.provider.ChapterProvider
import io.legado.app.ui.book.read.page.provider.TextPageFactory
import kotlin.math.abs

/**
 * The reading area. It shows [curPage] from [pageFactory]; a tap in the middle opens the menu,
 * taps left/right and swipes turn pages, and in scroll mode (page mode 3) a drag moves the text.
 */
class ReadView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Read from the context on every access; it is null when the context does not implement
     * CallBack, and then every callback is skipped.
     */
    private val callBack: CallBack? get() = context as? CallBack
    val curPage = PageView(context, this)
    val pageFactory = TextPageFactory()
    var isScroll = false
        private set
    var pageDelegate: PageDelegate? = null
        private set
    /**
     * Distance in px that the pointer must travel from the down point before the gesture counts as
     * a drag instead of a tap.
     */
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /**
     * Y of the last applied scroll step. The first drag delta is taken from the down point, so it
     * includes the distance moved inside the slop.
     */
    private var lastY = 0f
    /**
     * Becomes true once either axis passes the slop and stays true until the next ACTION_DOWN; on
     * ACTION_UP it decides between a tap and a swipe.
     */
    private var moved = false
    /**
     * The stroke is 2 dp, converted to px with the screen density.
     */
    private val autoPagePaint = Paint().apply { strokeWidth = 2 * resources.displayMetrics.density }

    init {
        addView(curPage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Clears the skip-drawing flag that FrameLayout sets by default, so the view's own drawing
        // pass runs.
        setWillNotDraw(false)
        // upBg runs before upPageAnim, and curPage is already added, so resetPageOffset in
        // upPageAnim acts on a styled page.
        upBg()
        upPageAnim()
    }

    fun upContent(relativePosition: Int = 0, resetPageOffset: Boolean = true) {
        // Shows the factory's current page together with the following one, which may be null on
        // the last page.
        curPage.setContent(pageFactory.curPage, pageFactory.nextPage, resetPageOffset)
    }

    /** Moves one page; false when there is none that way. */
    fun fillPage(direction: PageDirection): Boolean {
        // NONE never moves. The factory returns false at the start or end of the book, and in that
        // case the view is not redrawn.
        val moved = when (direction) {
            PageDirection.NEXT -> pageFactory.moveToNext(true)
            PageDirection.PREV -> pageFactory.moveToPrev(true)
            PageDirection.NONE -> false
        }
        if (moved) upContent()
        return moved
    }

    fun upBg() {
        // Loads the background from the config only the first time; later calls reuse it.
        if (ReadBookConfig.bg == null) ReadBookConfig.upBg()
        background = ReadBookConfig.bg
        ChapterProvider.upColor()
        curPage.upStyle()
    }

    fun upStyle() {
        ChapterProvider.upStyle()
        curPage.upStyle()
    }

    fun upTime() = curPage.upTime()

    fun upBattery(battery: Int) = curPage.upBattery(battery)

    fun upStatusView(hideStatusBar: Boolean) = curPage.upStatusBar(hideStatusBar)

    fun upPageAnim() {
        // Page mode 3 is scrolling. The delegate is recreated on every call, and the page offset
        // is reset so no old scroll offset carries over.
        isScroll = ReadBookConfig.config.curPageAnim() == 3
        pageDelegate = if (isScroll) ScrollPageDelegate(this) else PageDelegate(this)
        curPage.resetPageOffset()
    }

    fun onDestroy() {
        pageDelegate = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Until the reader reports that it has finished initialising, every event is consumed and
        // ignored. With no callback at all, handling goes on as normal.
        if (callBack?.isInitFinish == false) return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastY = event.y
                moved = false
                callBack?.screenOffTimerStart()
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, with a slop of 24 px, moving 30 px sideways marks the gesture as a
                // drag even if y has not changed.
                if (abs(event.x - downX) > slop || abs(event.y - downY) > slop) moved = true
                if (isScroll && moved) {
                    // The delta is positive when the finger moves down. ScrollPageDelegate passes
                    // a negative height for the next screen, so a negative value moves the text
                    // up.
                    curPage.scroll((event.y - lastY).toInt())
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_UP -> when {
                !moved -> onTap(event.x, event.y)
                // A swipe shorter than three slops is cancelled. With a slop of 24, dx = -60 is
                // under 72 and cancels, while dx = -100 turns to NEXT, because a left swipe means
                // next. In scroll mode, lifting the finger after a drag does nothing further.
                !isScroll -> {
                    val dx = event.x - downX
                    pageDelegate?.isCancel = abs(dx) < slop * 3
                    if (pageDelegate?.isCancel == false) {
                        pageDelegate?.keyTurnPage(if (dx < 0) PageDirection.NEXT else PageDirection.PREV)
                    }
                }
            }
        }
        // Every event is consumed, so this view receives the whole gesture, including the MOVE and
        // UP events.
        return true
    }

    private fun onTap(x: Float, y: Float) {
        when {
            // For a 1080×1920 view the menu opens only for x in (360, 720) and y in (640, 1280).
            // Any other tap goes to PREV when x < 540 and to NEXT otherwise.
            x > width / 3f && x < width * 2 / 3f && y > height / 3f && y < height * 2 / 3f -> callBack?.showActionMenu()
            x < width / 2f -> pageDelegate?.keyTurnPage(PageDirection.PREV)
            else -> pageDelegate?.keyTurnPage(PageDirection.NEXT)
        }
    }

    /** Auto-paging in page modes: a line marks how far the page has been read. */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val callBack = callBack ?: return
        if (callBack.isAutoPage && !isScroll) {
            autoPagePaint.color = ReadBookConfig.config.curTextColor()
            // The progress value is used directly as the y coordinate in px of the line.
            val y = callBack.autoPageProgress.toFloat()
            canvas.drawLine(0f, y, width.toFloat(), y, autoPagePaint)
        }
    }

    /** Implemented by the reader activity. */
    interface CallBack {
        /**
         * Read by dispatchDraw as the y position of the auto-page line.
         */
        var autoPageProgress: Int
        var isAutoPage: Boolean
        /**
         * While this is false, onTouchEvent drops every event.
         */
        val isInitFinish: Boolean
        fun showActionMenu()
        fun screenOffTimerStart()
        fun showTextActionMenu()
        fun autoPageStop()
    }
}
