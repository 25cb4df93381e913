package io.legado.app.xnovel.work.ui.fragments

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import core.CoreBaseFragment
import io.legado.app.R
import io.legado.app.databinding.NvFragmentNavtabScBinding
import io.legado.app.xnovel.work.api.OkApi
import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.utils.GotoUtil
import io.legado.app.xnovel.work.utils.SPUtil

/** Book city tab: the server's books for the stored sex preference (1 male, 2 female). */
class NavTabScFragment : CoreBaseFragment<NvFragmentNavtabScBinding>() {
    private val listAdapter = BookListAdapter()

    override fun initBinding() = NvFragmentNavtabScBinding.inflate(layoutInflater)

    override fun initView() {
        binding?.recyclerview?.adapter = listAdapter
        loadBooks()
    }

    /** Stores the new preference and reloads the list. */
    fun switchSex(sex: Int) {
        SPUtil.put_sp_config_sexpianhao(sex)
        loadBooks()
    }

    private fun loadBooks() {
        OkApi.book_list(SPUtil.get_sp_config_sexpianhao(), owner) { listAdapter.replaceData(it) }
    }
}

/** Book rows (name, author, description) of the book city and category tabs; a tap opens the reader. */
class BookListAdapter : BaseQuickAdapter<NovelBook, BaseViewHolder>(R.layout.nv_item_book, ArrayList()) {
    init {
        setOnItemClickListener { _, _, position ->
            GotoUtil.startPureReadBookActivity(data[position], chapter_list_position = -1)
        }
    }

    override fun convert(helper: BaseViewHolder, item: NovelBook) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_author, listOf(item.author, item.category.orEmpty()).filter { it.isNotEmpty() }.joinToString(" · "))
            .setText(R.id.tv_desc, item.description)
    }
}
