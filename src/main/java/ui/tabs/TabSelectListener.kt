/*
 * Receives tab taps; the long-press result reports consumption and defaults to false.
 */
package ui.tabs

import com.obbedor.base.app.db.entity.TabsEntity

interface TabSelectListener {
    fun onTabSelected(index: Int, tab: TabsEntity)
    fun onTabLongPress(index: Int, tab: TabsEntity) = false
}
