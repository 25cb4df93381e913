/*
 * Shows the bookshelf tab. refreshAdapter builds one list from the local tables: group cells
 * first, then ungrouped books. sortSjList puts pinned items first and then orders by read time or
 * update time, depending on the saved HomeSjDataBean. The same sorted list is given to a linear
 * adapter and a 3-column grid adapter, and setListAdapter attaches only one of them to the
 * RecyclerView. Item dialogs, the top menu and the batch-edit control bar change the shelf, then
 * rebuild it and often upload through SyncManager. LiveEventBus events and UserCenterManager user
 * changes trigger reloads. The user listener is added in onCreate and removed in onDestroy.
 */
package io.legado.app.xnovel.work.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import core.CoreBaseFragment
import io.legado.app.R
import io.legado.app.ad.AdManager
import io.legado.app.ad.BannerAdView
import io.legado.app.data.entities.Book
import io.legado.app.databinding.NvFragmentNavtabSjBinding
import io.legado.app.help.BookHelp
import io.legado.app.help.coroutine.Coroutine
import io.legado.app.xnovel.work.NovelMainActivity
import io.legado.app.ui.widget.font.FakeBoldSpan
import io.legado.app.utils.gone
import io.legado.app.utils.visible
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.CoreAppConfig
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.core.utils.LoggerUtil
import io.legado.app.xnovel.work.adapters.SJListAdapter
import io.legado.app.xnovel.work.adapters.ShujiaGridAdapter
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.api.resp.RespUser
import io.legado.app.xnovel.work.consts.RouterPath
import io.legado.app.xnovel.work.dbtables.TBGroupUtil
import io.legado.app.xnovel.work.dbtables.TBNovelBookUtil
import io.legado.app.xnovel.work.dbtables.TBSqlUtil
import io.legado.app.xnovel.work.fuckdata.HomeListMode
import io.legado.app.xnovel.work.fuckdata.HomeSjDataBean
import io.legado.app.xnovel.work.fuckdata.ListSortMode
import io.legado.app.xnovel.work.fuckdata.SJBean
import io.legado.app.xnovel.work.fuckdata.SJBeanDefault
import io.legado.app.xnovel.work.fuckdata.SJBeanGroup
import io.legado.app.xnovel.work.manager.BookDownLoadManager
import io.legado.app.xnovel.work.manager.BookDownLoadStatus
import io.legado.app.xnovel.work.manager.SpBookStatusManager
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.sync.SyncManager
import io.legado.app.xnovel.work.ui.activitys.BookCommentActivity
import io.legado.app.xnovel.work.ui.dialogs.BookItemMoreSettingDialog
import io.legado.app.xnovel.work.ui.dialogs.ConfirmDialog
import io.legado.app.xnovel.work.ui.dialogs.DialogUtils
import io.legado.app.xnovel.work.ui.dialogs.SjModelSelectDialog
import io.legado.app.xnovel.work.ui.dialogs.SjSortSelectDialog
import io.legado.app.xnovel.work.ui.dialogs.TopMenuMainDialog
import io.legado.app.xnovel.work.ui.dialogs.WaitDialog
import io.legado.app.xnovel.work.ui.kts.setRecyclerviewDecorations
import io.legado.app.xnovel.work.ui.wigets.Header3DividerItemDecoration
import io.legado.app.xnovel.work.utils.FileUtils
import io.legado.app.xnovel.work.utils.GotoUtil
import io.legado.app.xnovel.work.utils.HomeSjDataManager
import org.apache.commons.lang3.StringUtils

class NavTabSjFragment : CoreBaseFragment<NvFragmentNavtabSjBinding>(),
    UserCenterManager.IUserChangeListener {

    /**
     * Supplies the binding that CoreBaseFragment exposes as the nullable binding. Every view
     * access below goes through binding?, so calls made without a view do nothing.
     */
    override fun initBinding(): NvFragmentNavtabSjBinding {
        return NvFragmentNavtabSjBinding.inflate(layoutInflater)
    }

    /**
     * Both adapters receive the same SJBean objects from refreshAdapter. Flags set on items
     * through listAdapter.data (selection, edit mode) therefore also show in the grid.
     */
    private var listAdapter: SJListAdapter =
        SJListAdapter(ArrayList())
    private var gridListAdapter: ShujiaGridAdapter =
        ShujiaGridAdapter(ArrayList())
    /**
     * There is one footer, and one banner header below, per adapter, because a single View can
     * only have one parent RecyclerView item at a time.
     */
    val footerView: View =
        CompatUtil.getLayout(R.layout.foot_sj_view, null, false)
    val footerView2: View =
        CompatUtil.getLayout(R.layout.foot_sj_view, null, false)
    lateinit var adHeaderView: View
    lateinit var adHeaderView2: View

    /**
     * Created in initView and used by setListAdapter in grid mode, so it must exist before the
     * first setListAdapter call.
     */
    lateinit var girdDecoration: Header3DividerItemDecoration
    val gridLayoutManager = GridLayoutManager(activity, 3)
    val layoutManager = LinearLayoutManager(activity)

    /**
     * A single instance is reused for the sync and download waits. Each flow shows it and
     * dismisses it in its completion callback.
     */
    private var waitDialog = WaitDialog()

    /**
     * Switches between list and grid presentation. It strips the existing decorations first, then
     * installs the decoration, layout manager and adapter for the chosen mode. Without the strip
     * step, switching list to grid to list would stack the list decorations on top of the grid
     * spacing. No data is reloaded, because both adapters already hold the current list.
     */
    private fun setListAdapter(listMode: Boolean) {
        binding?.apply {
            // 清除所有装饰
            var itemDecorationCount = recyclerview.itemDecorationCount
            if (itemDecorationCount > 0) {
                for (i in 0 until itemDecorationCount) {
                    recyclerview.removeItemDecorationAt(i)
                }
            }
            if (listMode) {
                recyclerview.setRecyclerviewDecorations()
                recyclerview.layoutManager = layoutManager
                recyclerview.adapter = listAdapter
            } else {
                recyclerview.addItemDecoration(girdDecoration)
                recyclerview.layoutManager = gridLayoutManager
                recyclerview.adapter = gridListAdapter
            }
        }
    }

    override fun initView() {
        // The headers are inflated with a null parent because they are handed to the adapters as
        // header views instead of being attached here.
        adHeaderView =
            LayoutInflater.from(activity)
                .inflate(R.layout.home_sj_banner_layout, null, false)
        adHeaderView2 =
            LayoutInflater.from(activity)
                .inflate(R.layout.home_sj_banner_layout, null, false)
        // Built before setListAdapter runs below, because the grid branch adds this decoration.
        girdDecoration = Header3DividerItemDecoration(activity, 20).apply {
            this.setHasHeader(true)
        }

        // The observers are registered before the first data load, so events posted while the
        // shelf is loading are not missed.
        initEventObserver()

        bindingControllerLayout()
        // The drawer starts locked closed, so it cannot be swiped open. Only itemClick unlocks it,
        // when a book needs a source chosen.
        binding?.drawerLayout?.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding?.run {

            // 书架类型
            mHomeSjDataBean = HomeSjDataManager.getHomeSjDataBean()
            (recyclerview.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            if (mHomeSjDataBean.list_model == HomeListMode.LIST) {
                setListAdapter(true)
            } else {
                setListAdapter(false)
            }

            // Because each adapter carries a header, adapter positions sit one above data indexes.
            // itemChildClick compensates for this when it notifies.
            listAdapter.addFooterView(footerView)
            gridListAdapter.addFooterView(footerView2)

            listAdapter.addHeaderView(adHeaderView)
            gridListAdapter.addHeaderView(adHeaderView2)

            // Both banners load the same ad list and are then hidden. They still occupy the header
            // slot in their adapter.
            val bannerView = adHeaderView.findViewById(R.id.banner_view) as BannerAdView
            val ad_items = AdManager.getAdItemList(AdManager.BOOK_AD_POSITION_SJ_TOP)
            bannerView.loadData(ad_items)
            val bannerView2 = adHeaderView2.findViewById(R.id.banner_view) as BannerAdView
            bannerView2.loadData(ad_items)
            adHeaderView.visibility = View.GONE
            adHeaderView2.visibility = View.GONE
            this.ivSearch.setOnClickListener {
                ARouterUtil.startActivity(RouterPath.Activity_SearchActivity)
            }
            this.ivMenu.setOnClickListener {
                showTopMenuDialog()
            }
            // Pull-to-refresh only rebuilds from the local tables, with no server sync.
            // refreshAdapter returns synchronously, so the refresh indicator is finished right
            // away.
            this.smartRefreshLayout.setOnRefreshListener {
                refreshAdapter()
                this.smartRefreshLayout.finishRefresh()
            }

            // Long-pressing the sign-in icon opens NovelMainActivity directly.
            this.ivQiandao.setOnLongClickListener {
                val intent = Intent(requireContext(), NovelMainActivity::class.java)
                startActivity(intent)
                true
            }
        }

        // The listeners are wired before loadPageData fills the adapters. The sign-in header and
        // the shelf then load independently.
        click()

        loadSingInfo()
        loadPageData() // 刷新书架
    }

    /**
     * Both adapters route taps to the same handlers. Only the grid adapter has a long-press, which
     * opens the book menu for book cells, ignores group cells, and returns true to consume the
     * gesture.
     */
    private fun click() {
        listAdapter.setOnItemClickListener { adapter, view, position ->
            itemClick(adapter, position)
        }
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            itemChildClick(adapter, position, view)
        }
        gridListAdapter.setOnItemClickListener { adapter, view, position ->
            itemClick(adapter, position)
        }
        gridListAdapter.setOnItemChildClickListener { adapter, view, position ->
            itemChildClick(adapter, position, view)
        }
        gridListAdapter.setOnItemLongClickListener { adapter, view, position ->
            val item = adapter.data[position]
            if (item is SJBeanDefault) {
                showBookItemMoreDialog(item)
            }
            true
        }
    }

    /**
     * position is an index into adapter.data. On a book, the checkbox toggles its selection and
     * the more button opens the item menu. On a group, any child tap opens the group list with
     * only group_id.
     */
    private fun itemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int, view: View) {
        val item = adapter.data[position]
        if (item is SJBeanDefault) {
            when (view.id) {
                R.id.option_checkbox -> {
                    item.adapter_selected = !item.adapter_selected
                    // Converts the data index back to an adapter position by adding the header
                    // count. For example, the first book at data index 0 is adapter position 1
                    // with the single banner header.
                    adapter.notifyItemChanged(adapter.data.indexOf(item) + adapter.headerViewsCount)
                }

                R.id.option_more -> {
                    showBookItemMoreDialog(item)
                }
            }

        } else if (item is SJBeanGroup) {
            val bundle = Bundle()
            bundle.putLong("group_id", item.group_id)
            ARouterUtil.startActivity(RouterPath.Activity_GroupBookListActivity, bundle)
        }
    }

    /**
     * Taps are ignored while the batch-edit control bar is showing, so in that mode selection only
     * changes through the checkbox. On a group, it opens the group list with both id and name.
     */
    private fun itemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
        if (binding?.controlLayout?.visibility == View.VISIBLE) return

        val item = adapter.data[position]
        if (item is SJBeanDefault) {
            // This reads listAdapter even for grid taps. Both adapters were given the same list in
            // refreshAdapter, so the index points to the same book.
            val sjbd = listAdapter.data[position] as SJBeanDefault
            // The read time is bumped before opening, so the book moves to the top under read-time
            // sorting on the next refreshAdapter, for example on onResume.
            TBNovelBookUtil.refreshReadTime(sjbd.book_info.id)
            val bookStatus = SpBookStatusManager.checkBookStatus(sjbd.book_info.id)
            // When SpBookStatusManager reports the book as ready, the reader opens at the chapter
            // id and position stored in TBSqlUtil. Otherwise the source-select drawer is unlocked,
            // opened, and filled with the book.
            if (bookStatus) {
                GotoUtil.startPureReadBookActivity(sjbd.book_info, TBSqlUtil.findReadLastChapterId(sjbd.book_info.id), TBSqlUtil.findReadLastChapterPosition(sjbd.book_info.id))
            } else {
                binding?.drawerLayout?.apply {
                    setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED)
                    openDrawer(GravityCompat.START)
                }
                binding?.sourceSelectDrawerView?.initData(sjbd.book_info,binding?.drawerLayout)
            }

        } else if (item is SJBeanGroup) {
            val bundle = Bundle()
            bundle.putLong("group_id", item.group_id)
            bundle.putString("group_name", item.group_name)
            ARouterUtil.startActivity(RouterPath.Activity_GroupBookListActivity, bundle)
        }
    }

    /**
     * Stays -1 until the first sign-info response. Only 1 is treated as signed; any other value
     * shows the sign-in button.
     */
    private var signStatus = -1
    private fun loadSingInfo() {
        // The callback is tied to owner. It rebuilds the header on every call, so calling it again
        // after a sign-in event flips the button state.
        OkApi.task_signInfo(owner) {
            signStatus = it.sign_status
            if (signStatus == 1) {
                //签到
                binding?.tvQiandao?.setBackgroundResource(R.drawable.nv_button_bg_gray)
                binding?.tvQiandao?.isClickable = false
                // In the signed state the button is disabled and grey, and the tip shows the
                // streak length from continue_day.
                binding?.tvQiandao?.text = "已签到"
                binding?.tvQiandao?.setTextColor(
                    CompatUtil.getColor(R.color.color_9DA3AC)
                )
                binding?.tvQiandaoTips?.text = "您已经连续签到${it.continue_day}天"
            } else {
                binding?.tvQiandao?.setBackgroundResource(R.drawable.nv_button_bg)
                binding?.tvQiandao?.isClickable = true
                binding?.tvQiandao?.text = "签到"
                binding?.tvQiandao?.setTextColor(
                    CompatUtil.getColor(R.color.white)
                )
                FakeBoldSpan.setText(binding?.tvQiandaoTips, "您还没签到，赶快签到吧")
                // Tapping sign-in does not sign in here. It posts 2 on TAB_SWITCH_SJ for whatever
                // observes that event.
                binding?.tvQiandao?.setOnClickListener {
                    LiveEventBus.get<Int>("TAB_SWITCH_SJ").post(2)
                }
            }
        }
    }

    // 顶部菜单
    private fun showTopMenuDialog() {
        // initData takes five callbacks in order: enter batch edit, choose display mode, choose
        // sort, upload the shelf, and download the shelf.
        val dialog = TopMenuMainDialog()
        dialog.initData({
            // Batch edit needs at least one ungrouped book. Groups cannot be selected, so a shelf
            // holding only groups shows a toast instead.
            if (listAdapter.data.filterIsInstance<SJBeanDefault>().isEmpty()){
                CompatUtil.showToastNative("您没有需要整理的书籍哦")
                return@initData
            }
            listAdapter.data.forEach {
                if (it is SJBeanDefault) {
                    // adapter_mode 1 marks each book cell for edit mode. setPageNormalState resets
                    // it to 0.
                    it.adapter_mode = 1
                }
            }

            binding?.recyclerview?.adapter?.notifyDataSetChanged()
            binding?.run {
                controlLayout.visible()
                tvComplete.visible()
                ivSearch.gone()
                ivMenu.gone()

                tvComplete.apply {
                    setOnClickListener {
                        setPageNormalState()
                    }
                }
            }
        }, {
            // These dialogs do not touch the adapters here. The HOME_SJ_LIST_MODEL_CHANGE and
            // HOME_SJ_LIST_SORT_CHANGE observers re-read the settings and update the list.
            var dialog = SjModelSelectDialog()
            dialog.show(childFragmentManager, "SjModelSelectDialog")
        }, {
            var dialog = SjSortSelectDialog()
            dialog.show(childFragmentManager, "SjSortSelectDialog")
        }, {
            // Upload and download both require login. The wait dialog is dismissed only inside the
            // sync completion callback.
            if (!UserCenterManager.isLogin()) {
                CompatUtil.showToastNative("请先登录")
            }else{
                waitDialog.show(childFragmentManager, "BookItemMoreSettingDialog")
                SyncManager.syncWithUpload {
                    CompatUtil.showToastNative("上传成功")
                    waitDialog.dismiss()
                }
            }
        }, {
            if (!UserCenterManager.isLogin()) {
                CompatUtil.showToastNative("请先登录")
            }else{
                waitDialog.show(childFragmentManager, "BookItemMoreSettingDialog")
                SyncManager.syncWithDownload {
                    CompatUtil.showToastNative("下载成功")
                    waitDialog.dismiss()
                }
            }
        })
        dialog.show(childFragmentManager, "TopMenuMainDialog")
    }

    // 书架书籍菜单
    private fun showBookItemMoreDialog(item: SJBeanDefault) {
        val dialog = BookItemMoreSettingDialog()
        dialog.init(item) {
            val sjbd = item
            when (it.first) {
                "1" -> {
                    // Code 1 toggles pinning in the table, then rebuilds, so sortSjList moves the
                    // book into or out of the pinned block.
                    if (sjbd.is_top) {
                        TBNovelBookUtil.bookRemoveTop(sjbd.book_info.id)
                    } else {
                        TBNovelBookUtil.bookSetTop(sjbd.book_info.id)
                    }
                    refreshAdapter()
                }
                "2" -> {
                    val bundle = Bundle()
                    bundle.putSerializable("novelBook", sjbd.book_info)
                    ARouterUtil.startActivity(RouterPath.Activity_ChapterListActivity, bundle)
                }
                "3" -> {
                    val bundle = Bundle()
                    bundle.putInt("bookId", sjbd.book_info.id)
                    bundle.putString("title", sjbd.book_info.name)
                    bundle.putSerializable(
                        "formType",
                        BookCommentActivity.FormType.IntroActivity_Seemore
                    )
                    ARouterUtil.startActivity(RouterPath.Activity_BookCommentActivity, bundle)
                }
                "4" -> {
                        // Code 4 fetches the chapter list first, and the download starts only once
                        // it arrives. Progress comes back through the BOOK_DOWNLOAD_PROGRESS
                        // observer, which matches items by book name. On failure, only the wait
                        // dialog is closed.
                        waitDialog.show(childFragmentManager, "BookItemMoreSettingDialog")
                        BookDownLoadManager.getBookChapterList(sjbd.book_info, { chapterList ->
                            waitDialog.dismiss()
                            // The download Book is built from the URL that BookDownLoadManager
                            // derives, plus the name. latestChapterTitle carries source_name.
                            val book = Book(
                                BookDownLoadManager.getBookUrl(sjbd.book_info)
                            )
                            book.name = sjbd.book_info.name
                            book.latestChapterTitle = sjbd.book_info.source_name
                            val bookId = sjbd.book_info.id
                            BookDownLoadManager.downBook(
                                book, bookId, chapterList
                            )
                        },{
                            waitDialog.dismiss()
                            //失败逻辑
                        })
                }
                "5" -> {
                    DialogUtils.showShareDialog(childFragmentManager, sjbd.book_info, null)
                }
                "6" -> {
                    val confirmDialog = ConfirmDialog(
                        "确定要清除缓存",
                        "确定要清除" + "《 ${sjbd.book_info.name} 》" + "的缓存数据?",
                        cancelListener = Consumer {},
                        sureListener = Consumer {

                            // Code 6 builds a Book from the name alone, because that is what the
                            // BookHelp cache path is derived from here. The delete runs in
                            // Coroutine.async, any exception is swallowed, and the toast is shown
                            // without waiting for the delete to finish.
                            Coroutine.async {
                                try {
                                    val book = Book(name = sjbd.book_info.name)
                                    FileUtils.delete(BookHelp.getBookCacheFile(book).path)
                                } catch (e: Exception) {
                                }
                            }
                            CompatUtil.showToastNative("已清除缓存")
                        }
                    )
                    confirmDialog.show(childFragmentManager, "ConfirmDialog")
                }
                "7" -> {
                    val confirmDialog = ConfirmDialog(
                        "确定删除本书",
                        "确定删除" + "《${sjbd.book_info.name}》?",
                        cancelListener = Consumer {},
                        sureListener = Consumer {
                            // Code 7 removes the book through CompatUtil and the shelf table, then
                            // rebuilds and uploads, so the removal also reaches the synced copy.
                            CompatUtil.delBook(sjbd.book_info.id)
                            TBNovelBookUtil.removeById(sjbd.book_info.id)
                            refreshAdapterAndSyncUpload()
                        }
                    )
                    confirmDialog.show(childFragmentManager, "ConfirmDialog")
                }
                "8" -> {
                    // Code 8 passes a single id in the same "bookIds" string that the batch move
                    // sends as a comma-joined list.
                    val bundle = Bundle()
                    bundle.putString(
                        "bookIds",
                        sjbd.book_info.id.toString()
                    )
                    ARouterUtil.startActivity(RouterPath.Activity_MovetoGroupActivity, bundle)
                }
            }
        }
        dialog.show(childFragmentManager, "showBookItemMoreDialog")

    }

    /**
     * Wires the batch-edit bar. Select-all copies its checked state onto every book cell and
     * notifies both adapters, because either may be attached.
     */
    private fun bindingControllerLayout() {
        binding?.run {
            controlSelectall.setOnCheckedChangeListener { v, checked ->
                listAdapter.data.forEach {
                    if (it is SJBeanDefault) {
                        it.adapter_selected = v.isChecked
                    }
                }
                listAdapter.notifyDataSetChanged()
                gridListAdapter.notifyDataSetChanged()
            }
            controlDelete.setOnClickListener {
                val drawTipsText = resources.getString(R.string.draw)
                val sureDelText = resources.getString(R.string.sure_del)
                val confirmDialog = ConfirmDialog(
                    drawTipsText,
                    sureDelText,
                    cancelListener = Consumer {},
                    sureListener = Consumer {
                        // The selection is collected when the user confirms, not when delete is
                        // tapped. An empty selection only shows a toast and keeps batch mode open.
                        val selectedBookIds =
                            listAdapter.data.filter { it is SJBeanDefault && it.adapter_selected }
                                .map {
                                    (it as SJBeanDefault).book_info.id
                                }
                        if (selectedBookIds.isEmpty()) {
                            CompatUtil.showToastNative("请选择书籍")
                            return@Consumer
                        }
                        selectedBookIds.forEach {
                            TBNovelBookUtil.removeById(it)
                        }
                        // Batch mode is left before the rebuild, so the new list is drawn in
                        // normal mode. The upload follows the rebuild.
                        setPageNormalState()
                        refreshAdapterAndSyncUpload()
                    }
                )
                confirmDialog.show(childFragmentManager, "ConfirmDialog")
            }
            controlMovegroup.setOnClickListener {
                val selectedBookIds =
                    listAdapter.data.filter { it is SJBeanDefault && it.adapter_selected }.map {
                        (it as SJBeanDefault).book_info.id
                    }
                if (selectedBookIds.isEmpty()) {
                    CompatUtil.showToastNative("请选择书籍")
                    return@setOnClickListener
                }
                val bundle = Bundle()
                // The selected ids are joined with commas, for example [12, 7] becomes "12,7".
                // Batch mode ends when EVENT_MOVE_TO_GROUP_SUCCESSFUL arrives.
                bundle.putString("bookIds", StringUtils.join(selectedBookIds.toTypedArray(), ","))
                ARouterUtil.startActivity(RouterPath.Activity_MovetoGroupActivity, bundle)
            }
        }

    }

    /**
     * Assigned in initView and reassigned by the mode and sort change observers. It is read by
     * sort and by the download progress observer.
     */
    lateinit var mHomeSjDataBean: HomeSjDataBean
    /**
     * Rebuilds the whole shelf from the local tables. Groups become type-1 cells and ungrouped
     * books become type-0 cells. The combined list is sorted and replaces the data in both
     * adapters.
     */
    private fun refreshAdapter() {

        val adapterAllList = ArrayList<SJBean>()

        val groups = TBGroupUtil.findAll()
        val adapterGroupList = ArrayList<SJBean>()
        val groupBeans = ArrayList<SJBeanGroup>()
        groups.forEach {
            //itemType = 1
            val bookList = TBNovelBookUtil.findGroupListByGroupId(it.group_id)
            // A group's read time is the largest last_read_time among its books. For example,
            // books read at 100 and 250 give 250. An empty group keeps 0 and so sorts last in
            // descending order.
            var group_last_update_time = 0L
            // A group's update time is the latest new-chapter time of its books.
            var group_new_title_time = 0L
            bookList.forEach {
                if (it.last_read_time >= group_last_update_time) {
                    group_last_update_time = it.last_read_time
                }

                // Unparsable or empty book_json falls back to a default NovelBook, so one bad row
                // does not stop the rebuild.
                var novelBook = Gson().fromJson(it.book_json, NovelBook::class.java)
                if (novelBook == null) {
                    novelBook = NovelBook()
                }
                if (novelBook.new_title_time >= group_new_title_time) {
                    group_new_title_time = novelBook.new_title_time
                }
            }
            // The group cell never sets is_top, so sortSjList files groups with the unpinned
            // items.
            SJBeanGroup().apply {
                this.cellItemType = 1
                this.group_name = it.group_name
                this.group_id = it.group_id
                this.list = bookList
                this.last_read_time = group_last_update_time
                this.last_update_time = group_new_title_time
            }.run {
                groupBeans.add(this)
            }
        }
        adapterGroupList.addAll(groupBeans)
        adapterAllList.addAll(adapterGroupList)


        // itemType = 0
        val bookList = TBNovelBookUtil.selectNoGroupListWithOrder()
        val adapterNovelBookList = ArrayList<SJBean>()
        bookList.forEach {
            SJBeanDefault().apply {
                this.cellItemType = 0
                this.book_info = Gson().fromJson(it.book_json, NovelBook::class.java)
                    ?: NovelBook()
                // Only top == 1 counts as pinned. A book's update time comes from mtime, whereas a
                // group uses its books' new_title_time.
                this.is_top = it.top == 1
                this.last_read_time = it.last_read_time // 来自顶层对象
                this.last_update_time = this.book_info.mtime
            }.run {
                adapterNovelBookList.add(this)
            }

        }
        // The table order is reversed before sorting. sortWith is stable, so this reversed order
        // decides the order of items with equal times.
        adapterNovelBookList.reverse()
        adapterAllList.addAll(adapterNovelBookList)

        binding?.loadingProgress?.visibility = View.GONE
        // The brand line in both footers is shown only when the shelf has items. brand_word may be
        // null, which leaves the text empty.
        val brandText = footerView.findViewById<TextView>(R.id.textView5)
        brandText.text = CoreAppConfig.configSomeModel?.brand_word
        val brandText2 = footerView2.findViewById<TextView>(R.id.textView5)
        brandText2.text = CoreAppConfig.configSomeModel?.brand_word
        if (adapterAllList.isEmpty()) {
            brandText2.visibility = View.GONE
            brandText.visibility = View.GONE
        } else {
            brandText2.visibility = View.VISIBLE
            brandText.visibility = View.VISIBLE
        }

        val adapterFullList = sortSjList(adapterAllList)

        listAdapter.replaceData(adapterFullList)
        gridListAdapter.replaceData(adapterFullList)
    }

    /**
     * Sorts in place in descending order: by last_read_time in READ mode, otherwise by
     * last_update_time. For example, times 5, 9, 7 become 9, 7, 5.
     */
    private fun sort(sortList: MutableList<SJBean>) {
        if (mHomeSjDataBean.list_sort_model == ListSortMode.READ) {
            sortList.sortWith { o1, o2 ->
                o2.last_read_time.compareTo(o1.last_read_time)
            }
        } else {
            sortList.sortWith { o1, o2 ->
                o2.last_update_time.compareTo(o1.last_update_time)
            }
        }
    }

    /**
     * Splits the list into pinned and unpinned items, sorts each part separately, and puts the
     * pinned part first. So pinned A (read 1) still comes before unpinned B (read 9).
     */
    private fun sortSjList(adapterFullList: List<SJBean>): List<SJBean> {
        val topList = ArrayList<SJBean>()
        val unpinnedList = ArrayList<SJBean>()
        val listTmp = ArrayList<SJBean>()

        adapterFullList.forEach {
            if (it.is_top) {
                topList.add(it)
            } else {
                unpinnedList.add(it)
            }
        }
        sort(topList)
        sort(unpinnedList)
        listTmp.addAll(topList)
        listTmp.addAll(unpinnedList)
        return listTmp
    }

    /**
     * Passing null means nobody is told when the upload finishes. The shelf is not rebuilt
     * afterwards.
     */
    private fun syncUpload() {
        SyncManager.syncWithUpload(null)
    }

    /**
     * Rebuilds first, so the local change shows immediately, and then uploads the shelf.
     */
    private fun refreshAdapterAndSyncUpload() {
        refreshAdapter()
        syncUpload()
    }

    /**
     * When logged in, the shelf is downloaded from the server first, then shown, then checked for
     * book updates and shown again. Logged out, the local shelf is shown at once and rebuilt after
     * the update check. finishRefresh runs immediately, without waiting for these callbacks.
     */
    private fun loadPageData() {
        if (UserCenterManager.isLogin()) {
            SyncManager.syncWithDownload {
                refreshAdapter()
                SyncManager.syncBooksUpdate {
                    refreshAdapter()
                }
            }
        } else {
            refreshAdapter()
            SyncManager.syncBooksUpdate {
                refreshAdapter()
            }
        }
        binding?.smartRefreshLayout?.finishRefresh()
    }

    /**
     * Leaves batch mode. It clears selection and edit mode on every book cell, redraws the
     * attached adapter, hides the bar, and unchecks select-all.
     */
    fun setPageNormalState() {
        binding?.run {
            tvComplete.visibility = View.GONE

            ivSearch.visible()
            ivMenu.visible()

            listAdapter.data.forEach {
                if (it is SJBeanDefault) {
                    it.adapter_selected = false
                    it.adapter_mode = 0
                }
            }
            recyclerview.adapter?.notifyDataSetChanged()
            controlLayout.visibility = View.GONE
            controlSelectall.isChecked = false
        }

    }

    /**
     * Rebuilds from the local tables on each resume, so changes made in other screens, such as
     * read times or group moves, show up without a sync.
     */
    override fun onResume() {
        super.onResume()
        refreshAdapter()
    }

    /**
     * Each observer is tied to this fragment's lifecycle through observe(this, ...), so delivery
     * stops once the fragment is destroyed.
     */
    private fun initEventObserver() {


        LiveEventBus.get("EVENT_SHUJIA_JOIN_SUCCESSFUL", NovelBook::class.java)
            .observe(this, Observer {
                refreshAdapterAndSyncUpload()
            })
        // A removal made elsewhere is also passed to CompatUtil.delBook before the rebuild and
        // upload.
        LiveEventBus.get("EVENT_SHUJIA_REMOVE_SUCCESSFUL", NovelBook::class.java)
            .observe(this, Observer {
                CompatUtil.delBook(it.id)
                refreshAdapterAndSyncUpload()
            })
        // A finished group move exits batch mode, since the move may have come from the control
        // bar, and rebuilds without uploading.
        LiveEventBus.get("EVENT_MOVE_TO_GROUP_SUCCESSFUL", Boolean::class.java)
            .observe(this, Observer {
                setPageNormalState()
                refreshAdapter()
            })
        LiveEventBus.get("SIGN_SUCCESS_REFRESH_SJ_HEADER", Boolean::class.java).observe(this,
            Observer {
                loadSingInfo()
            })

        LiveEventBus.get("EVENT_SHUJIA_REFRSH_ADAPTER", Boolean::class.java).observe(this,
            Observer {
                refreshAdapter()
            })
        LiveEventBus.get("EVENT_SHUJIA_REFRSH_ADAPTER_WITH_UPLOAD", Boolean::class.java).observe(
            this,
            Observer {
                refreshAdapterAndSyncUpload()
            })

        LiveEventBus.get("EXIT_LOGIN_BEFORE", Boolean::class.java).observe(this, Observer {
        })

        LiveEventBus.get("SIGN_SUCCESS_REFRESH_SJ_TAB", Boolean::class.java)
            .observe(this, Observer {
                loadSingInfo()
            })
        // Progress is matched to cells by book name, so every cell with that name is notified.
        // Only the adapter for the current list_model is updated, because only that one is
        // attached.
        LiveEventBus.get("BOOK_DOWNLOAD_PROGRESS", BookDownLoadStatus::class.java)
            .observe(this, Observer {
                LoggerUtil.out("Pure BOOK_DOWNLOAD_PROGRESS index = ${it.index} , total =${it.totalSize}")
                val isShowList =
                    mHomeSjDataBean.list_model == HomeListMode.LIST
                if (isShowList) {
                    listAdapter.data.forEachIndexed { index, sjBean ->
                        if (sjBean is SJBeanDefault) {
                            if (it.book.name == sjBean.book_info.name) {
                                // Notify the adapter that this item is changed
                                listAdapter.notifyItemRangeChanged(index, 2)
                            }
                        }
                    }
                } else {
                    gridListAdapter.data.forEachIndexed { index, sjBean ->
                        if (sjBean is SJBeanDefault) {
                            if (it.book.name == sjBean.book_info.name) {
                                // Notify the adapter that this item is changed
                                gridListAdapter.notifyItemRangeChanged(index, 2)
                            }
                        }
                    }
                }
            })

        // The saved settings are re-read so that list_model, which the progress observer also
        // uses, matches the new mode. Then only the adapter is swapped, without a rebuild.
        LiveEventBus.get("HOME_SJ_LIST_MODEL_CHANGE", HomeListMode::class.java)
            .observe(this, Observer {
                mHomeSjDataBean = HomeSjDataManager.getHomeSjDataBean()
                if (it == HomeListMode.LIST) {
                    setListAdapter(true)
                } else {
                    setListAdapter(false)
                }
            })

        // The settings must be re-read before the rebuild, because sort reads list_sort_model from
        // mHomeSjDataBean.
        LiveEventBus.get("HOME_SJ_LIST_SORT_CHANGE", ListSortMode::class.java)
            .observe(this, Observer {
                mHomeSjDataBean = HomeSjDataManager.getHomeSjDataBean()
                refreshAdapterAndSyncUpload()
            })
    }

    /**
     * A user change reloads the shelf through the sync path of loadPageData and refreshes the
     * sign-in header.
     */
    override fun onChange(user: RespUser) {
        loadPageData()
        loadSingInfo()
    }

    /**
     * Added here and removed in onDestroy, so UserCenterManager stops calling onChange once this
     * fragment is gone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserCenterManager.listeners.add(this)
    }


    /**
     * Returns true when it closed the open source drawer, and false otherwise.
     */
    fun onBackPressed(): Boolean {
        if (binding?.drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            binding?.drawerLayout?.closeDrawer(GravityCompat.START)
            return true
        } else {
            return false
        }
    }

    /**
     * Back while batch mode is showing (tvComplete visible) leaves batch mode instead of leaving
     * the screen.
     */
    override fun interceptBackPressed(): Boolean {
        if(binding?.tvComplete?.visibility == View.VISIBLE){
            setPageNormalState()
            return true
        }
        return super.interceptBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        UserCenterManager.listeners.remove(this)
    }
}
