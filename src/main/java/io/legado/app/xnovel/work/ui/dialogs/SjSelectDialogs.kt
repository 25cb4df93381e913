/*
 * SjSelectDialog is the shared base: each subclass supplies the two options, the LiveEventBus key
 * and the value's class, and implements current and store to read and write its own field of
 * HomeSjDataBean. onFragmentCreated loads the bean once and labels the two option views. A tap
 * closes the dialog, writes the value, saves the bean and posts the value. SjModelSelectDialog and
 * SjSortSelectDialog differ only in these inputs.
 */
package io.legado.app.xnovel.work.ui.dialogs

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.legado.app.R
import io.legado.app.xnovel.work.fuckdata.HomeListMode
import io.legado.app.xnovel.work.fuckdata.HomeSjDataBean
import io.legado.app.xnovel.work.fuckdata.ListSortMode
import io.legado.app.xnovel.work.utils.HomeSjDataManager

/**
 * Two-choice shelf setting (layout nv_dialog_sj_select); the current choice is highlighted. A pick
 * is stored in HomeSjDataManager first, then posted on LiveEventBus under [eventKey].
 */
abstract class SjSelectDialog<T : Any>(
    private val title: String,
    private val options: List<Pair<String, T>>,
    private val eventKey: String,
    private val type: Class<T>
) : BottomDialogFragment(R.layout.nv_dialog_sj_select) {

    /**
     * The stored value is compared with each option by equals to decide which one is highlighted.
     */
    abstract fun current(bean: HomeSjDataBean): T
    abstract fun store(bean: HomeSjDataBean, value: T)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val bean = HomeSjDataManager.getHomeSjDataBean()
        view.findViewById<TextView>(R.id.select_title).text = title
        // There are exactly two option views, so options needs at least two entries and any
        // further ones are ignored.
        listOf(R.id.select_option_1, R.id.select_option_2).forEachIndexed { i, id ->
            val (label, value) = options[i]
            view.findViewById<TextView>(id).apply {
                text = label
                // Only the option equal to the stored value gets the highlight color; picking it
                // again still saves and posts.
                if (value == current(bean)) setTextColor(resources.getColor(R.color.color_3991F0))
                setOnClickListener {
                    dismiss()
                    // The value is stored and saved before it is posted, so a listener that reads
                    // HomeSjDataManager finds the new value.
                    store(bean, value)
                    HomeSjDataManager.saveHomeSjDataBean(bean)
                    // The class is passed because the generic T is erased at runtime and the bus
                    // needs the value's type.
                    LiveEventBus.get(eventKey, type).post(value)
                }
            }
        }
        view.findViewById<View>(R.id.select_cancel).setOnClickListener { dismiss() }
    }
}

/** List or grid shelf; posts HOME_SJ_LIST_MODEL_CHANGE. */
class SjModelSelectDialog : SjSelectDialog<HomeListMode>(
    "显示模式", listOf("列表模式" to HomeListMode.LIST, "网格模式" to HomeListMode.GRID),
    "HOME_SJ_LIST_MODEL_CHANGE", HomeListMode::class.java
) {
    override fun current(bean: HomeSjDataBean) = bean.list_model
    override fun store(bean: HomeSjDataBean, value: HomeListMode) {
        bean.list_model = value
    }
}

/** Order by read time or update time; posts HOME_SJ_LIST_SORT_CHANGE. */
class SjSortSelectDialog : SjSelectDialog<ListSortMode>(
    "书架排序", listOf("按阅读时间" to ListSortMode.READ, "按更新时间" to ListSortMode.UPDATE),
    "HOME_SJ_LIST_SORT_CHANGE", ListSortMode::class.java
) {
    override fun current(bean: HomeSjDataBean) = bean.list_sort_model
    override fun store(bean: HomeSjDataBean, value: ListSortMode) {
        bean.list_sort_model = value
    }
}
