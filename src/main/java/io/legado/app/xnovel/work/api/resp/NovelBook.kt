/*
 * Holds one book as a mutable Serializable record whose properties all start with defaults, so an
 * empty instance can be built and then filled field by field. toString writes most fields on one
 * line but leaves out internal_book_id, finished, source_id, source_name, chapter_num,
 * chapter_list_url, local_is_update_chapter and adapter_selected.
 */
package io.legado.app.xnovel.work.api.resp

import io.legado.app.xnovel.work.manager.LoadManager
import java.io.Serializable

/**
 * Open, so other classes can extend it; under Java serialization, any field a subclass adds must
 * be serializable too.
 */
open class NovelBook : Serializable {
    var author: String = ""
    var author_id: Int = 0
    /**
     * The only nullable property: it starts as an empty string but may hold null, which toString
     * prints as null without quotes.
     */
    var category: String? = ""
    var category_id: Int = 0
    var ctime: Int = 0
    var description: String = ""
    var first_time: Int = 0
    var first_chapter_id: Int = 0
    var book_id: Int = 0
    var icon: String = ""
    var id: Int = 0
    var internal_book_id: Int = 0
    var is_finish: Int = 0
    var finished: Int = 0
    var status: Int = 0
    /**
     * mtime and new_title_time are Long while ctime and first_time are Int, so copying a time
     * between them needs a conversion.
     */
    var mtime: Long = 0
    var name: String = ""
    var new_title: String = ""
    var new_title_id: Int = 0
    var new_title_time: Long = 0
    var sex: Int = 0
    var star: Int = 0
    var uploader: String = ""
    var uploader_id: Int = 0
    var channel: Int = 0
    var r_type: String = ""
    var sort: Int = 0
    var point: String = ""
    var book_count: String = ""
    var local_is_join_shujia = false //本地收藏标记
    var hot: String = ""

    //书籍所属渠道
    var source_id: Int = 0
    /**
     * Takes LoadManager's main source name each time a NovelBook is constructed.
     */
    var source_name: String = LoadManager.MAIN_SOURCE_NAME
    var chapter_num: Int = 0

    //书籍本地最后更新章节标记字段
    var local_is_update_chapter: Boolean = false
    var adapter_selected: Boolean = false


    //标签
    var label: String = ""

    var chapter_list_url: String = ""
    override fun toString(): String {
        return "NovelBook(author='$author', author_id=$author_id, category=$category, category_id=$category_id, ctime=$ctime, description='$description', first_time=$first_time, first_chapter_id=$first_chapter_id, icon='$icon', id=$id, is_finish=$is_finish, mtime=$mtime, name='$name', new_title='$new_title', new_title_id=$new_title_id, new_title_time=$new_title_time, sex=$sex, star=$star, uploader='$uploader', uploader_id=$uploader_id, channel=$channel, r_type='$r_type', sort=$sort, book_id=$book_id, point='$point', status=$status, book_count='$book_count', local_is_join_shujia=$local_is_join_shujia, label='$label', hot='$hot')"
    }

}
