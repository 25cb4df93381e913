/*
 * Shows the books stored under one shelf group and lets the user act on the group and on each
 * book. viewBind, run from initView, reads that group's rows from TBNovelBookUtil by group_id,
 * turns them into adapter cells and wires up taps, the edit menu and each book's "more" menu.
 * Rename, dissolve, pin and remove all write to the local tables first and then post a
 * LiveEventBus event so the shelf screen can refresh. group_id and group_name must be set before
 * initView runs, because the list is loaded and the title set only there.
 */
package io.legado.app.xnovel.work.ui.activitys

import android.os.Bundle
import androidx.core.util.Consumer
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import core.CoreBaseActivity
import io.legado.app.R
import io.legado.app.data.entities.Book
import io.legado.app.databinding.NvActivityGroupbooklistBinding
import io.legado.app.help.BookHelp
import io.legado.app.utils.gone
import io.legado.app.utils.visible
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.core.utils.ARouterUtil
import io.legado.app.xnovel.work.adapters.SJListAdapter
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.consts.RouterPath
import io.legado.app.xnovel.work.dbtables.TBGroupUtil
import io.legado.app.xnovel.work.dbtables.TBNovelBookUtil
import io.legado.app.xnovel.work.dbtables.TBSqlUtil
import io.legado.app.xnovel.work.fuckdata.SJBeanDefault
import io.legado.app.xnovel.work.ui.dialogs.BookItemMoreSettingDialog
import io.legado.app.xnovel.work.ui.dialogs.BooklistMenuEditDialog
import io.legado.app.xnovel.work.ui.dialogs.ConfirmDialog
import io.legado.app.xnovel.work.ui.dialogs.DialogUtils
import io.legado.app.xnovel.work.ui.dialogs.GroupRenameDialog
import io.legado.app.xnovel.work.ui.kts.setRecyclerviewDecorations
import io.legado.app.xnovel.work.utils.GotoUtil

class GroupBookListActivity: CoreBaseActivity<NvActivityGroupbooklistBinding>() {

    override val binding: NvActivityGroupbooklistBinding by viewBindingActivity()

    /**
     * Starts empty and is filled by replaceData once the group's rows are read.
     */
    private val listAdapter = SJListAdapter(ArrayList<SJBeanDefault>())
    /**
     * Defaults to 0, and the query in viewBind uses whatever value it holds when viewBind runs.
     */
    var group_id: Long = 0
    var group_name: String = ""
    override fun initView() {
        viewBind()
    }

    private fun viewBind() {
        binding.apply {
            actionBarView.rightMenu.gone()
            actionBarView.rightMenuText.visible()
            actionBarView.rightMenuText.text = "编辑"
            actionBarView.rightMenuText.setOnClickListener {
                // The first callback opens the rename dialog and the second opens the dissolve
                // confirmation.
                BooklistMenuEditDialog({showEditDialog()}, {showFireDialog()})
                    .show(supportFragmentManager,"BooklistMenuEditDialog")
            }
            listAdapter.bindToRecyclerView(recyclerview)
            listAdapter.setOnItemClickListener { adapter, view, position ->
                val item = listAdapter.data[position]
                if (item is SJBeanDefault) {
                    // The read time is refreshed before the lookup, so it is touched even when no
                    // stored row is found.
                    TBNovelBookUtil.refreshReadTime(item.book_info.id)
                    // The reader opens only if a stored row exists. The book is rebuilt from that
                    // row's saved JSON, not from the cell's book_info, and the last chapter id and
                    // position come from TBSqlUtil by book_id.
                    val tbBook = TBNovelBookUtil.findItem(item.book_info.id)
                    if (tbBook!=null){
                        GotoUtil.startPureReadBookActivity(
                            Gson().fromJson(tbBook.book_json, NovelBook::class.java),
                            TBSqlUtil.findReadLastChapterId(tbBook.book_id),
                            TBSqlUtil.findReadLastChapterPosition(tbBook.book_id,-1)
                        )
                    }
                }
            }

            CompatUtil.getLayout(R.layout.nv_header_sj_movetosj, recyclerview, false).apply {
                setOnClickListener {
                    finish()
                }
            }

            recyclerview.setRecyclerviewDecorations()

            actionBarView.titleView.text = group_name

            // Each stored book row becomes a cell of type 0, with its pin state and its book_info
            // parsed from the saved JSON.
            TBNovelBookUtil.findGroupListByGroupId(group_id).map {
                val sjbd = SJBeanDefault()
                sjbd.cellItemType = 0
                // Only top == 1 counts as pinned; any other value is shown as unpinned.
                sjbd.is_top = it.top == 1
                sjbd.book_info = Gson().fromJson(it.book_json,NovelBook::class.java)
                sjbd
            }.also { list ->
                list.forEach{
                    it.adapter_mode = -1
                }
                listAdapter.replaceData(list)
            }

            // Child clicks are handled only for the option_more view; other child ids are ignored.
            listAdapter.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.data[position]
                if (item is SJBeanDefault) {
                    //更多设置
                    if (view.id == R.id.option_more) {
                        showBookItemMoreDialog(item = item)
                    }
                }
            }
        }
    }

    private fun showEditDialog() {
        // On confirm, the new name is stored on the group row and on its books' rows, then shown
        // as the title. The shelf is told to refresh without upload.
        GroupRenameDialog(group_name) {
            group_name = it
            TBGroupUtil.updateNameById(group_id, it)
            TBNovelBookUtil.renameBookGroup(group_id,it)
            binding.actionBarView.titleView.text = it
            LiveEventBus.get<Boolean>("EVENT_SHUJIA_REFRSH_ADAPTER").post(true)
        }.show(supportFragmentManager,"GroupRenameDialog")
    }

    private fun showFireDialog() {
        // The prompt is built from group_name as it is at the moment the dialog opens.
        val content = "是否解散"+group_name+"分组"
        ConfirmDialog("提示",content,null,null, Consumer{
            //取消
        }, Consumer{
            //确定
            TBNovelBookUtil.findGroupListByGroupId(group_id).forEach {
                TBNovelBookUtil.resetBookGroup(it.book_id)
            }
            TBGroupUtil.deleteById(group_id)
            LiveEventBus.get<Boolean>("EVENT_SHUJIA_REFRSH_ADAPTER_WITH_UPLOAD").post(true)
            finish()
        }, null).show(supportFragmentManager,"ConfirmDialog")
    }

    private fun showBookItemMoreDialog(item: SJBeanDefault) {
        BookItemMoreSettingDialog().apply {
            init(item) {
                // The choice arrives as a pair whose first value is a string code. Codes not
                // listed here do nothing.
                when (it.first) {
                    "1" -> {
                        // The database is toggled from the cell's current flag, and the flag is
                        // flipped afterwards. For example, a pinned book (is_top true) gets
                        // bookRemoveTop and then is_top false.
                        if (item.is_top) TBNovelBookUtil.bookRemoveTop(item.book_info.id) else TBNovelBookUtil.bookSetTop(item.book_info.id)
                        item.is_top = !item.is_top
                        LiveEventBus.get<Boolean>("EVENT_SHUJIA_REFRSH_ADAPTER").post(true)
                    }
                    "8" -> {
                        //移动到
                        Bundle().apply {
                            // Only this one book's id is passed, as a string under "bookIds".
                            putString("bookIds", item.book_info.id.toString())
                            ARouterUtil.startActivity(RouterPath.Activity_MovetoGroupActivity,this)
                        }
                    }
                    "6" -> {
                        //清除缓存
                        BookHelp.getBookCacheFile(Book(name = item.book_info.name)).deleteRecursively()
                        // The cache deleted just above is found through a Book holding only the
                        // name, so it is matched by name alone.
                        CompatUtil.showToastNative("已清除缓存")
                    }
                    "3" -> {
                        //评论
                        Bundle().apply {
                            putInt("bookId", item.book_info.id)
                            putString("title", item.book_info.name)
                            putSerializable("formType", BookCommentActivity.FormType.IntroActivity_Seemore)
                            ARouterUtil.startActivity(RouterPath.Activity_BookCommentActivity, this)
                        }
                    }
                    "7" -> {
                        //从书架移除
                        TBNovelBookUtil.removeById(item.book_info.id)
                        // Matches by reference, so only this exact cell is dropped even if another
                        // cell holds equal data.
                        listAdapter.replaceData(listAdapter.data.filter { it !== item })
                        // Removal posts the upload variant of the refresh event, as dissolving
                        // does; pin and rename post the plain one.
                        LiveEventBus.get<Boolean>("EVENT_SHUJIA_REFRSH_ADAPTER_WITH_UPLOAD").post(true)
                    }
                    "4" -> {
                        // Codes 4 and 2 only show the developer toast.
                        CompatUtil.toastDeveloper(this@GroupBookListActivity)
                    }
                    "5" -> {
                        DialogUtils.showShareDialog(supportFragmentManager, item.book_info, null)
                    }
                    "2" -> {
                        CompatUtil.toastDeveloper(this@GroupBookListActivity)
                    }
                }
            }
        }.show(supportFragmentManager,"showBookItemMoreDialog")
    }

}
