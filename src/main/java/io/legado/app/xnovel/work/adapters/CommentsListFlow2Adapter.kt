/*
 * Binds BookTalkBean items into nv_item_comment rows through BaseQuickAdapter's convert.
 */
package io.legado.app.xnovel.work.adapters

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.legado.app.R
import io.legado.app.xnovel.work.fuckdata.BookTalkBean

/** Comment list of BookCommentActivity: nick, text and reply count of each comment. */
class CommentsListFlow2Adapter(context: Context, data: MutableList<BookTalkBean>) :
    BaseQuickAdapter<BookTalkBean, BaseViewHolder>(R.layout.nv_item_comment, data) {

    override fun convert(helper: BaseViewHolder, item: BookTalkBean) {
        // The setText calls chain on the same holder. A null son_count shows as zero, for example
        // "回复 0".
        helper.setText(R.id.tv_nick, item.u_nick)
            .setText(R.id.tv_content, item.content)
            .setText(R.id.tv_reply, "回复 ${item.son_count ?: 0}")
    }
}
