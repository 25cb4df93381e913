/*
 * Pairs a NovelBook with a chapter id and that chapter's position in a chapter list.
 */
package io.legado.app.xnovel.work.api.resp

data class LocalBookModel(
    var book: NovelBook,
    var chapter_id: Int,
    var chapter_list_position: Int
)
