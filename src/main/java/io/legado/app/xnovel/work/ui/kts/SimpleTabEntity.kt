package io.legado.app.xnovel.work.ui.kts

import com.flyco.tablayout.listener.CustomTabEntity

/** One bottom tab: title and its selected / unselected icons. */
class SimpleTabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unselectedIcon: Int
) : CustomTabEntity {
    override fun getTabTitle(): String = title
    override fun getTabSelectedIcon(): Int = selectedIcon
    override fun getTabUnselectedIcon(): Int = unselectedIcon
}
