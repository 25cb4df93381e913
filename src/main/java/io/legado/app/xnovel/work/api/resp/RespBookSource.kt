package io.legado.app.xnovel.work.api.resp

import io.legado.app.xnovel.work.fuckdata.BookSourceItem

/** The sites a book can be read from. */
data class RespBookSource(var list: List<BookSourceItem> = emptyList())
