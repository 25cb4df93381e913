package io.legado.app.xnovel.work.manager

import io.legado.app.xnovel.work.api.resp.NovelBook

/** Progress of a book download, posted as "BOOK_DOWNLOAD_PROGRESS": [index] of [totalSize] chapters done. */
class BookDownLoadStatus(val book: NovelBook, val index: Int, val totalSize: Int)
