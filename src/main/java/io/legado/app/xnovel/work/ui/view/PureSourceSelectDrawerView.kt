/*
 * Shows the sources found for one book in a drawer on the reading screen, and lets the reader
 * switch between them. initData fetches the list once through OkApi.book_source. A click on a row
 * then writes that source into book, saves it with SpBookStatusManager, hands the row to
 * replaceServerChapterCallback, closes the drawer and logs the switch. The host context must be
 * both a LifecycleOwner and a PureReadBookActivity, because both casts are made without checks.
 */
package io.legado.app.xnovel.work.ui.view

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import io.legado.app.R
import io.legado.app.ui.book.read.pure.PureReadBookActivity
import io.legado.app.ui.widget.recycler.VerticalDivider
import io.legado.app.utils.gone
import io.legado.app.utils.visible
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.fuckdata.BookSourceItem
import io.legado.app.xnovel.work.manager.SpBookStatusManager

/**
 * 同一个小说的不同书源列表
 **/
class PureSourceSelectDrawerView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    var recyclerView: RecyclerView
    var loadingView: View
    var rootLayoutView: View
    var chapterListTips: View

    /**
     * Set from the view's context each time a row is bound in convert, so reading it before the
     * first bind throws.
     */
    lateinit var pbkContext: PureReadBookActivity

    /**
     * Receives the chosen source. It stays null until initData runs, and then a click only updates
     * book and the saved status.
     */
    var replaceServerChapterCallback: Consumer<BookSourceItem>? = null

    private var listAdapter = SwitchSourceSiteAdapter(mutableListOf())
    /**
     * Holds a default instance until initData runs. After that it is the caller's own NovelBook,
     * so the click handler changes the caller's object directly.
     */
    var book = NovelBook()

    init {
        LayoutInflater.from(context).inflate(R.layout.pure_source_select_drawer_layout, this)
        recyclerView = findViewById(R.id.recyclerView)
        loadingView = findViewById(R.id.loading)
        rootLayoutView = findViewById(R.id.rootLayoutView)
        chapterListTips = findViewById(R.id.chapter_show_view)
        initView()
    }

    fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(context);
        recyclerView.adapter = listAdapter
        recyclerView.addItemDecoration(VerticalDivider(context))
        listAdapter.bindToRecyclerView(recyclerView)
        // 拦截点击，避免穿透到下层
        rootLayoutView.setOnClickListener { }
        // Posts an empty payload under the PURE_SHOW_CHAPTER_LIST key and does not call the
        // activity directly.
        chapterListTips.setOnClickListener {
            LiveEventBus.get<String>("PURE_SHOW_CHAPTER_LIST").post("")
        }

        listAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as BookSourceItem

            // The chosen source is copied onto book first, so the update call below saves the new
            // source id, name and internal book id.
            this.book.source_id = item.source_id
            this.book.source_name = item.name
            this.book.chapter_list_url = item.chapter_list_url
            //储存源站ID信息
            this.book.internal_book_id = item.internal_book_id
            SpBookStatusManager.update(
                this.book.id,
                this.book.source_id,
                this.book.source_name,
                this.book.internal_book_id
            )
            // Runs before the drawer closes. It is null if initData was never called.
            replaceServerChapterCallback?.accept(item)
            drawerLayout?.closeDrawers()
            // The empty lambda ignores the response. The cast requires the host context to be a
            // LifecycleOwner.
            OkApi.bookSourceLog(
                this.book.id,
                item.source_id,
                context as LifecycleOwner
            ) {

            }
        }
    }

    fun initData(book: NovelBook, drawerLayout: DrawerLayout?, replaceServerChapterCallback: Consumer<BookSourceItem>) {
        // After a load that returned rows, later calls only redraw the rows so the current-source
        // highlight refreshes. Such calls keep the book, drawer and callback from the first call.
        // If the first list came back empty, the next call fetches again.
        if (listAdapter.data.isNotEmpty()) {
            listAdapter.notifyDataSetChanged()
            return
        }
        this.book = book
        this.drawerLayout = drawerLayout
        this.replaceServerChapterCallback = replaceServerChapterCallback
        loadingView.visible()
        // The loading view stays visible until the response arrives, and replaceData swaps in the
        // whole list at once.
        OkApi.book_source(book.id, context as LifecycleOwner) { model ->
            listAdapter.replaceData(model.list)
            loadingView.gone()
        }
    }

    /**
     * Assigned only in initData. Until then, clicks skip closing the drawer.
     */
    var drawerLayout: DrawerLayout? = null

    /**
     * Text colour and title visibility are worked out on every bind. A plain notifyDataSetChanged
     * is therefore enough to move the highlight after a switch.
     */
    inner class SwitchSourceSiteAdapter(list: MutableList<BookSourceItem>) :
        BaseQuickAdapter<BookSourceItem, BaseViewHolder>(R.layout.nv_pure_item_source_select, list) {

        override fun convert(holder: BaseViewHolder, item: BookSourceItem) {
            holder.getView<TextView>(R.id.textView53).let {
                it.text = item.name

                pbkContext = this@PureSourceSelectDrawerView.context as PureReadBookActivity
                // Compares against the saved status for the activity's bookId, not against book.
                // The highlight thus follows what the click handler saved.
                val currentBookstatus = SpBookStatusManager.getCurrentBookStatus(pbkContext.bookId)
                if (item.source_id == currentBookstatus.source_id) {
                    it.setTextColor(CompatUtil.getColor(R.color.color_3991F0))
                } else {
                    it.setTextColor(Color.parseColor("#7F8792"))
                }

                // In this BaseViewHolder, setGone(id, false) hides the view, so the new_title line
                // appears only when new_title is not empty.
                if (item.new_title.isEmpty()) {
                    holder.setGone(R.id.textView52, false)
                } else {
                    holder.setGone(R.id.textView52, true)
                }
            }

            holder.getView<TextView>(R.id.textView54).let {
                // show_text is wrapped in parentheses and then parsed as HTML; a show_text of 5
                // shows as (5).
                it.text = Html.fromHtml("(${item.show_text})")
            }
            holder.getView<TextView>(R.id.textView52).let {
                it.text = Html.fromHtml(item.new_title)
            }
        }
    }
}
