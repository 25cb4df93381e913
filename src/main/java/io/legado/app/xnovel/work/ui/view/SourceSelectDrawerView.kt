/*
 * Lists the sources found for one book in a drawer and opens the pure reader on the one chosen.
 * initData fetches the list through OkApi.book_source on every call. A click writes the source
 * into book, saves it with SpBookStatusManager and starts PureReadBookActivity at the saved
 * reading place. It then closes the drawer after a delay and logs the switch. The host context
 * must be a LifecycleOwner, because it is cast for each request.
 */
package io.legado.app.xnovel.work.ui.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.legado.app.R
import io.legado.app.ui.widget.recycler.VerticalDivider
import io.legado.app.utils.gone
import io.legado.app.utils.visible
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.dbtables.TBSqlUtil
import io.legado.app.xnovel.work.fuckdata.BookSourceItem
import io.legado.app.xnovel.work.manager.SpBookStatusManager
import io.legado.app.xnovel.work.utils.GotoUtil

class SourceSelectDrawerView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    var recyclerView: RecyclerView
    var loadingView: View
    var rootLayoutView: View

    private var listAdapter = SwitchSourceSiteAdapter(mutableListOf())
    /**
     * Replaced by the instance passed to initData, so clicks change the caller's object.
     */
    var book = NovelBook()

    init {
        LayoutInflater.from(context).inflate(R.layout.source_select_drawer_layout, this)
        recyclerView = findViewById(R.id.recyclerView)
        loadingView = findViewById(R.id.loading)
        rootLayoutView = findViewById(R.id.rootLayoutView)
        initView()
    }

    fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(context);
        recyclerView.adapter = listAdapter
        recyclerView.addItemDecoration(VerticalDivider(context))
        listAdapter.bindToRecyclerView(recyclerView)
        // 拦截点击，避免穿透到下层
        rootLayoutView.setOnClickListener { }

        listAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as BookSourceItem

            // The source fields are set before update and before the activity starts, so both see
            // the new source.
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
            // Resumes at the last chapter read, or first_chapter_id if none is stored, and at the
            // last saved position, or -1 if none.
            GotoUtil.startPureReadBookActivity(
                this.book,
                TBSqlUtil.findReadLastChapterId(this.book.id, this.book.first_chapter_id),
                TBSqlUtil.findReadLastChapterPosition(this.book.id, -1)
            )
            // Closing waits 500 ms after the launch is requested. drawerLayout is read again when
            // the delay ends, so the drawer last set by initData is the one closed.
            drawerLayout?.let { dl ->
                dl.postDelayed({
                    drawerLayout?.closeDrawers()
                }, 500L)
            }
            // The cast needs a LifecycleOwner context, and the empty lambda ignores the response.
            OkApi.bookSourceLog(
                this.book.id,
                item.source_id,
                context as LifecycleOwner
            ) {

            }
        }
    }

    /**
     * Unlike the pure variant, every call resets book and drawerLayout and fetches again. The old
     * rows stay on screen until the new list replaces them.
     */
    fun initData(book: NovelBook, drawerLayout: DrawerLayout?) {
        this.book = book
        this.drawerLayout = drawerLayout
        loadingView.visible()
        OkApi.book_source(book.id, context as LifecycleOwner) { model ->
            listAdapter.replaceData(model.list)
            loadingView.gone()
        }
    }

    /**
     * Null until initData runs, and clicks skip closing the drawer while it is null.
     */
    var drawerLayout: DrawerLayout? = null

    inner class SwitchSourceSiteAdapter(list: MutableList<BookSourceItem>) :
        BaseQuickAdapter<BookSourceItem, BaseViewHolder>(R.layout.nv_item_source_select, list) {

        override fun convert(holder: BaseViewHolder, item: BookSourceItem) {
            holder.setText(R.id.textView53, item.name)

            // The highlight follows the saved status for book.id, which the click handler updates,
            // so a row shows the new choice on its next bind.
            val currentBookstatus = SpBookStatusManager.getCurrentBookStatus(this@SourceSelectDrawerView.book.id)
            if (item.source_id == currentBookstatus.source_id) {
                holder.setTextColor(R.id.textView53, CompatUtil.getColor(R.color.color_3991F0))
            } else {
                holder.setTextColor(R.id.textView53, CompatUtil.getColor(R.color.color_33383E))
            }

            if (item.new_title.isEmpty()) {
                // setGone(id, false) hides the view, so the new_title line shows only when
                // new_title is not empty.
                holder.setGone(R.id.textView52, false)
            } else {
                holder.setGone(R.id.textView52, true)
            }

            holder.getView<TextView>(R.id.textView54).let {
                // show_text is put in parentheses before HTML parsing, e.g. 5 shows as (5).
                it.text = Html.fromHtml("(${item.show_text})")
            }
            holder.getView<TextView>(R.id.textView52).let {
                it.text = Html.fromHtml(item.new_title)
            }
        }
    }
}
