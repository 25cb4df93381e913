package io.legado.app.xnovel.work.api.resp

import io.legado.app.xnovel.work.fuckdata.BookTalkBean

/** One page of comments: [page] (from 1) of [total] comments, [page_size] per page. */
data class RespBookTalkList(
    var list: List<BookTalkBean> = emptyList(),
    var page: Int = 1,
    var page_size: Int = 10,
    var total: Int = 0
) {
    fun hasMore(): Boolean = page * page_size < total
}
