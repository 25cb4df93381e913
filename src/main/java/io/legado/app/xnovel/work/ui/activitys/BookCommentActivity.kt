/*
 * Shows the comment list for a book or chapter, pages through it ten items at a time, and posts
 * new comments or replies. Tapping a row stores a reply target in replayId and replayPosition.
 * sendComment then reads that target to choose between a reply call and a new-comment call, and
 * clears it after a successful reply. The header's sort toggle flips orderId, and every list
 * request passes orderId. Refreshes replace the list, and load-more appends to it.
 */
package io.legado.app.xnovel.work.ui.activitys

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tamsiree.rxkit.RxKeyboardTool
import core.CoreBaseActivity
import io.legado.app.R
import io.legado.app.databinding.NvActivityBookcommentBinding
import io.legado.app.xnovel.CompatUtil
import io.legado.app.xnovel.work.adapters.CommentsListFlow2Adapter
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.fuckdata.BookTalkBean
import io.legado.app.xnovel.work.manager.UserCenterManager
import io.legado.app.xnovel.work.ui.kts.RecyclerviewDecorationsMix
import io.legado.app.xnovel.work.ui.kts.setRecyclerviewDecorations
import io.legado.app.xnovel.work.utils.GotoUtil

class BookCommentActivity : CoreBaseActivity<NvActivityBookcommentBinding>() {
    @JvmField
    var bookId = 0
    @JvmField
    var chapterId = 0
    override val binding: NvActivityBookcommentBinding by
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NvActivityBookcommentBinding.inflate(layoutInflater)
        }
    private val listAdapter = CommentsListFlow2Adapter(this, ArrayList())
    @JvmField
    var title = ""


    override fun initView() {
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as BookTalkBean
            RxKeyboardTool.showSoftInput(this,binding.edit)
            binding.edit.hint = "@${item.u_nick}"
            replayId = item.id
            // The header added in initView takes the first adapter slot, so one is added to the
            // data index to get the row's adapter position for notifyItemChanged.
            replayPosition = position +1
        }
        binding.smartRefreshLayout.setOnRefreshListener {
            loadCommentsList()
        }
        binding.smartRefreshLayout.setOnLoadMoreListener {
            loadmore()
        }

        binding.recyclerview.setRecyclerviewDecorations(RecyclerviewDecorationsMix.TOP_WITH_BOTTOM_WITH_CENTER)
        binding.run {
            titleBarView.titleView.text = title
            send.setOnClickListener {
                // Only an empty string is rejected; text made only of spaces is still sent.
                if(edit.text.toString().isEmpty()){
                    CompatUtil.showToastNative("评论内容不能为空")
                    return@setOnClickListener
                }
                sendComment()
            }
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            })
            recyclerview.setRecyclerviewDecorations()
        }
        listAdapter.bindToRecyclerView(this.binding.recyclerview)
        val listHeaderView = LayoutInflater.from(this).inflate(R.layout.comment_list_header, null, false)
        listHeaderView.findViewById<View>(R.id.sort_layout).setOnClickListener {
           val txt = listHeaderView.findViewById<TextView>(R.id.textView45)
            val imgV = listHeaderView.findViewById<ImageView>(R.id.imageView8)
            binding.smartRefreshLayout.autoRefresh()
            // orderId alternates between 1 and 2. It starts at 2, so the first tap switches it to
            // 1 and sets the "最新" label.
            if(orderId ==1){
                orderId = 2
                txt.text = "最热"
            } else {
                orderId = 1
                txt.text = "最新"
            }
            imgV.rotation = 180f
        }
        listAdapter.addHeaderView(listHeaderView)
        binding.recyclerview.adapter = listAdapter
        loadCommentsList()
    }

    @JvmField
    var formType = FormType.None
    enum class FormType {
        None, IntroActivity_Seemore,IntroActivity_Write, ShudanActivity_Seemore, ShudanActivity_Write,SjFragment,ReadView
    }
    /**
     * 书单来源为 1，其余为 0
     */
    val type :Int get() {
        // Both shudan form types map to 1. Every other source, including None, maps to 0.
        return when(formType){
            FormType.ShudanActivity_Seemore -> 1
            FormType.ShudanActivity_Write->1
            else ->0

        }
    }
    /**
     * -1 means no reply target. Any value of zero or more makes sendComment reply to that comment
     * id.
     */
    var replayId = -1
    var replayPosition =-1
    private fun sendComment() {
        // When the user is not logged in, the typed text is kept and any reply target stays set.
        if(!UserCenterManager.isLogin()){
            GotoUtil.gotoLogin(true)
            return
        }

        if(replayId>=0){
            OkApi.bookTalk_reply(bookId, replayId, binding.edit.text.toString(), type = type,owner) {
                CompatUtil.showToast("回复成功")
                RxKeyboardTool.hideKeyboard(binding.edit)
                binding.edit.setText("")
                binding.edit.hint = "请输入评论内容"
                // If no loaded item has the id, findItem is null and nothing is changed. On a
                // match, its reply list is cleared and its son_count goes up by one, treating a
                // missing count as 0.
                val findItem = listAdapter.data.find { it.id ==replayId }
                findItem?.replaylist?.clear()
                findItem?.son_count=(findItem?.son_count ?:0)+1

                // If the targeted position fails, the code falls back to redrawing the whole list.
                try {
                    listAdapter.notifyItemChanged(replayPosition)
                }catch (e:Exception){
                    listAdapter.notifyDataSetChanged()
                }

                replayId =-1
                replayPosition =-1
            }
        } else{
            OkApi.bookTalk_new(bookId, chapterId, binding.edit.text.toString(),type ,owner) {
                CompatUtil.showToastNative("评论成功")
                RxKeyboardTool.hideKeyboard(binding.edit)
                binding.edit.setText("")
                binding.edit.hint = "请输入评论内容"
                // Posts on the "novelCommentSuccess" key so other observers learn that a new
                // comment was added. The list is then reloaded from page 1.
                LiveEventBus.get<Boolean>("novelCommentSuccess").post(true)
                loadCommentsList()
            }
        }

    }
    var orderId = 2
    private fun loadCommentsList() {
        // Always requests page 1 with size 10 and replaces the data. It also ends both refresh and
        // load-more states and enables load-more only when the response has more items.
        OkApi.bookTalk_list(bookId, chapterId,type , 1, 10, this,{
            binding.smartRefreshLayout.finishRefresh()
            binding.smartRefreshLayout.finishLoadMore()
            listAdapter.setEmptyView(R.layout.nv_emptyview_style1)

            listAdapter.replaceData(it.list)
            binding.smartRefreshLayout.setEnableLoadMore(it.hasMore())
        },orderId)
    }
    private fun loadmore() {
        // The page number is derived from the loaded count, assuming full pages of 10. For
        // example, 20 loaded items gives 20/10+1 = 3. A short last page, such as 25 items, also
        // gives 3.
        val page = listAdapter.data.size/10 +1
        OkApi.bookTalk_list(bookId, chapterId,type , page, 10, this,{
            binding.smartRefreshLayout.finishLoadMore()
            listAdapter.addData(it.list)
            binding.smartRefreshLayout.setEnableLoadMore(it.hasMore())
        },orderId)
    }
}
