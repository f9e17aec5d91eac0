package ui.tabs

import com.obbedor.base.app.db.entity.TabsEntity

interface TabSelectListener {
    fun onTabClick(index: Int, tab: TabsEntity)
    /**
     * Returns false by default, so a long click is not consumed unless overridden.
     */
    fun onTabLongClick(index: Int, tab: TabsEntity) = false
}
