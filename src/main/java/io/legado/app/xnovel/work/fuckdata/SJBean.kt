package io.legado.app.xnovel.work.fuckdata

import io.legado.app.xnovel.work.api.resp.NovelBook
import io.legado.app.xnovel.work.dbtables.TBNovelBook

/** One shelf cell; cellItemType 0 = book (SJBeanDefault), 1 = group (SJBeanGroup). */
open class SJBean {
    var cellItemType: Int = 0
    var is_top: Boolean = false
    var last_read_time: Long = 0
    var last_update_time: Long = 0
}

/** Book cell. adapter_mode 1 = batch edit (check box shown, checked by adapter_selected). */
class SJBeanDefault : SJBean() {
    var book_info: NovelBook = NovelBook()
    var adapter_mode: Int = 0
    var adapter_selected: Boolean = false
}

/** Group cell with the shelf rows of its books. */
class SJBeanGroup : SJBean() {
    var group_id: Long = 0
    var group_name: String = ""
    var list: List<TBNovelBook> = emptyList()
}
