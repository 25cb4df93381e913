/*
 * A side panel lists a book's chapters from readBookContext, highlights the current chapter, and
 * reports taps through itemClickConsumer. show() marks the current chapter, fills the inner
 * adapter if it is empty, scrolls to that chapter and then reveals the list. selectIndex is state
 * shared between the view and its inner adapter: it holds a chapter's index value, not an adapter
 * position, and the adapter compares each row's chapter index with it to pick the highlight
 * colour. Every tap, scroll or refresh that changes the selection repaints the visible rows so the
 * highlight follows.
 */
package io.legado.app.ui.book.read.pure

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus

import io.legado.app.R
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.RecyclerAdapter
import io.legado.app.data.entities.BookChapter
import io.legado.app.databinding.NvItemChapterListBinding
import io.legado.app.service.help.ReadBook
import io.legado.app.ui.widget.recycler.UpLinearLayoutManager
import io.legado.app.utils.getStatusBarHeight
import io.legado.app.utils.invisible
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.utils.LoggerUtil
import io.legado.app.xnovel.work.api.resp.ChapterItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PureChapterlistView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    lateinit var recyclerview: RecyclerView

    lateinit var tlBackView: View//返回
    lateinit var tlScrollView: AppCompatImageView//滚动
    lateinit var tlTitleView: AppCompatTextView//书名


    /**
     * Inner class instance, so its bind code reads this view's selectIndex directly.
     */
    private val innerAdapterList: PlayloadChapterListAdapter = PlayloadChapterListAdapter(context)


    /**
     * Assigned only inside refreshList, so reading it before the first refresh throws for an
     * uninitialized lateinit.
     */
    lateinit var pbkContext: PureReadBookActivity
    var readBookContext: PureReadBookContext? = null

    /**
     * Chapter index value of the highlighted chapter, matched against BookChapter.index rather
     * than a row position.
     */
    private var selectIndex = 0
    var scrollDir = 1//0为升序和1为降序


    /**
     * Receives the tapped chapter and its adapter position; when it is null, a tap only moves the
     * highlight.
     */
    var itemClickConsumer: Consumer<ChapterClickItem>? = null

    init{
        LayoutInflater.from(context).inflate(R.layout.dialog_chapterlist, this)

        findViewById<View>(R.id.cl_root).also {
            // The empty listener makes the root clickable, so taps on blank areas are consumed and
            // do not reach views behind this panel.
            it.setOnClickListener { //主区域目录
            }
        }

        findViewById<View>(R.id.chapter_tl).also {
            // Top padding equal to the status bar height keeps the header below the status bar.
            it.setPadding(0, context.getStatusBarHeight(), 0, 0)
        }

        recyclerview = findViewById(R.id.recyclerview)
        findViewById<View>(R.id.top_layout).also {
            it.setOnClickListener {//空白管理
            }
        }

        tlBackView = findViewById(R.id.chapter_tl_back)
        tlBackView.also {
            it.setOnClickListener {//返回
                // Hides the panel but keeps its layout space, so show() can reveal it again
                // without a relayout.
                invisible()
            }
        }

        tlTitleView = findViewById(R.id.chapter_tl_title)

        tlScrollView = findViewById(R.id.chapter_tl_scroll)
        tlScrollView.setOnClickListener {//滚动
            // Each tap flips between the two states. From 1 it sets 0, shows the up icon and jumps
            // to the last row; from 0 it sets 1 and jumps to the first row.
            if (scrollDir == 1) {
                scrollDir = 0
                tlScrollView.setImageResource(R.mipmap.ic_read_chapter_order_up)
                scrollToBottom()
            } else {
                scrollDir = 1
                tlScrollView.setImageResource(R.mipmap.ic_read_chapter_order_down)
                scrollToTop()
            }
        }

        recyclerview.layoutManager = UpLinearLayoutManager(context)
        recyclerview.adapter = innerAdapterList

        initTopView()



    }

    fun initTopView() {
        findViewById<View>(R.id.textView57).apply {//当前章节
            setOnClickListener {
                scrollTo()
            }
        }
        findViewById<View>(R.id.source_select_show).apply {
            setOnClickListener {
                LiveEventBus.get<String>("PURE_SHOW_SOURCE").post("")
            }
        }
        findViewById<View>(R.id.textView59).apply {
            setOnClickListener {
                val tv = findViewById<TextView>(R.id.scroll_textview)
                val state = tv.tag
                val lm = recyclerview.layoutManager as LinearLayoutManager
                // Only the Int 0 takes this branch, so a tag that is unset or of another type
                // sends the first tap to the top.
                if (state == 0) {
                    //到底部
                    lm.scrollToPosition(innerAdapterList.itemCount - 1)
                    tv.tag = 1
                    tv.text = "到顶部"
                } else {
                    //到顶部
                    lm.scrollToPosition(0)
                    tv.tag = 0
                    tv.text = "到底部"
                }
            }
        }
        findViewById<View>(R.id.textView58).apply {
            setOnClickListener {
                refreshList()
            }
        }
    }

    private fun refreshList() {
        // Casts the hosting context, so this panel must sit inside a PureReadBookActivity.
        pbkContext = context as PureReadBookActivity
        pbkContext.showLoading()
        // The loading indicator stays up until the activity calls back, and then the adapter is
        // reloaded from readBookContext.
        pbkContext.refreshChapterList(object : Consumer<List<BookChapter>> {
            override fun accept(value: List<BookChapter>) {
                pbkContext.dismissLoading()
                resetAdapter()
            }
        })
    }

    /**
     * Does nothing when readBookContext or its chapter list is null. Failures are logged, not thrown.
     */
    fun resetAdapter() {
        runCatching {
            readBookContext?.also {
                it.bookChapterList?.also {
                    // Replaces the whole adapter list with the context's chapter list.
                    innerAdapterList.setItems(it)
                }
            }
        }.onFailure {
            LoggerUtil.onKotlinFailure(it)
        }
    }


    fun show() {
        // Shows the loading indicator and keeps the list hidden until the delayed block below has
        // filled and scrolled it.
        findViewById<View>(R.id.loading).visibility = View.VISIBLE
        findViewById<View>(R.id.list_layout).visibility = View.INVISIBLE
        val tv = findViewById<TextView>(R.id.textView55)
        tv.text = readBookContext?.bookName

        // Reads the current chapter off the main thread, pauses 300 ms, then does all view work
        // back on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            updateSelectChapterId()
            delay(300)
            withContext(Dispatchers.Main) {
                tlTitleView.text = readBookContext?.bookName
                delayFull()
                // Posting defers the reveal and full redraw until the scroll set up by delayFull
                // has been queued.
                recyclerview.post {
                    findViewById<View>(R.id.loading).visibility = View.INVISIBLE
                    findViewById<View>(R.id.list_layout).visibility = View.VISIBLE
                    innerAdapterList.notifyDataSetChanged()
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun delayFull() {
        runCatching {
            readBookContext?.bookChapter?.also {
                selectIndex = it.index
            }
            // Loads rows only when the adapter is empty. An empty but non-null chapter list asks
            // the activity to refresh; otherwise the list, even a null one, is handed to setItems.
            if (innerAdapterList.itemCount <= 0) {
                val list = readBookContext?.bookChapterList
                if (list != null && list.isEmpty()) {
                    refreshList()
                } else {
                    innerAdapterList.setItems(list)
                }
            }
            // Runs after loading, so the jump uses the newly loaded rows.
            scrollTo()
        }.onFailure {
            LoggerUtil.onKotlinFailure(it)
        }
    }

    /**
     * Copies the current chapter's index into selectIndex and leaves it unchanged when there is no
     * current chapter.
     */
    fun updateSelectChapterId() {
        runCatching {
            readBookContext?.bookChapter?.also {
                selectIndex = it.index
            }
        }.onFailure {
            LoggerUtil.onKotlinFailure(it)
        }
    }


    fun scrollTo() {
        runCatching {
            val lm = recyclerview.layoutManager as LinearLayoutManager
            // Searches for the first row whose chapter index equals selectIndex. For example, rows
            // with indexes 5, 6 and 7 and selectIndex 6 give position 1. With no match the list
            // stays where it is.
            var index = -1
            innerAdapterList.items.forEachIndexed{ i, bookChapter ->
                if(index == -1 && bookChapter.index == selectIndex){
                    index = i
                }
            }
            if (index != -1) {
                lm.scrollToPosition(index)
                // Posted so the visible range is read after the scroll has been laid out.
                recyclerview.post {
                    notifyVisibleAdapter()
                }
            }
        }.onFailure {
            LoggerUtil.onKotlinFailure(it)
        }

    }

    private fun scrollToTop() {
        runCatching {
            // 获取线性布局管理器
            val linearLayoutManager = recyclerview.layoutManager as LinearLayoutManager
            // 滚动到顶部
            linearLayoutManager.scrollToPosition(0)
        }
    }

    private fun scrollToBottom() {
        runCatching {
            // 获取线性布局管理器
            val linearLayoutManager = recyclerview.layoutManager as LinearLayoutManager
            // 滚动到底部
            linearLayoutManager.scrollToPosition(innerAdapterList.itemCount - 1)
        }
    }

    private fun notifyVisibleAdapter() {
        runCatching {
            // 获取线性布局管理器
            val linearLayoutManager = recyclerview.layoutManager as LinearLayoutManager

            // 获取第一个可见项的位置
            val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

            // 获取最后一个可见项的位置
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()


            // Repaints only the rows on screen. For example, first 10 and last 18 give a count of
            // 9, so the highlight changes without rebinding the whole list.
            innerAdapterList.notifyItemRangeChanged(
                firstVisibleItemPosition,
                lastVisibleItemPosition - firstVisibleItemPosition + 1
            )
        }
    }

    fun notifyItem(item: BookChapter) {
        // Uses the chapter's index value as the adapter position to refresh.
        innerAdapterList.notifyItemChanged(item.index)
    }

    inner class PlayloadChapterListAdapter(context: Context) :
        RecyclerAdapter<BookChapter, NvItemChapterListBinding>(context) {

        override fun getViewBinding(parent: ViewGroup): NvItemChapterListBinding {
            return NvItemChapterListBinding.inflate(inflater, parent, false)
        }

        override fun registerListener(holder: ItemViewHolder, binding: NvItemChapterListBinding) {
            holder.itemView.setOnClickListener {//列表
                // A missing item falls back to index 0. The highlight is moved before the consumer
                // runs, and the visible rows are then repainted to show it.
                this@PureChapterlistView.selectIndex = getItem(holder.layoutPosition)?.index ?: 0

                itemClickConsumer?.accept(
                    ChapterClickItem(
                        getItem(holder.layoutPosition),
                        holder.layoutPosition
                    )
                )
                notifyVisibleAdapter()
            }
        }

        @SuppressLint("ResourceAsColor")
        override fun convert(
            holder: ItemViewHolder,
            binding: NvItemChapterListBinding,
            item: BookChapter,
            payloads: MutableList<Any>
        ) {
            // A full bind with no payloads also sets the chapter name. A partial update only
            // restyles the row and keeps the name already shown.
            if (payloads.isEmpty()) {
                LoggerUtil.out("PlayloadChapterListAdapter payloads1")
            convertBinding(binding, item)
            binding.textview.text = item.tagBookChapter.name
            } else {
                LoggerUtil.out("PlayloadChapterListAdapter payloads2")
                convertBinding(binding, item)
            }
        }

        @SuppressLint("ResourceAsColor")
        private fun convertBinding(
            binding: NvItemChapterListBinding,
            item: BookChapter
        ): NvItemChapterListBinding {
            val chapter = item.tagBookChapter
            // Reset first because the status view is reused across rows. It stays hidden for type
            // 1 items and whenever no book is loaded.
            binding.statusText.visibility = View.INVISIBLE
            if (chapter.itemType == 1) {
                binding.textview.setBackgroundColor(CompatUtil.getColor(R.color.color_33383E))
                binding.textview.setTextColor(CompatUtil.getColor(R.color.color_9DA3AC))
            } else {
                binding.textview.setBackgroundColor(CompatUtil.getColor(R.color.color_000000))
                binding.textview.setTextColor(CompatUtil.getColor(R.color.color_9DA3AC))
                ReadBook.book?.also {//普通目录条目
                    val path = item.getBookFile(it)
                    // The status marker is shown only when this chapter's file exists for the open
                    // book.
                    if (path.exists()) {
                        binding.statusText.visibility = View.VISIBLE
                    } else {
                        binding.statusText.visibility = View.INVISIBLE
                    }
                }
            }
            LoggerUtil.out("selectIndex = $selectIndex ,item.compareId = ${chapter.compareId()}")
            // Runs after the type-based colours, so the selected row always takes the highlight
            // text colour.
            if (selectIndex == item.index) {
                binding.textview.setTextColor(CompatUtil.getColor(R.color.color_3991F0))
            } else {
                binding.textview.setTextColor(CompatUtil.getColor(R.color.color_9DA3AC))
            }
            return binding
        }

    }

}
