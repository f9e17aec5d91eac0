/*
 * Supplies tab title views and a line indicator for a MagicIndicator CommonNavigator. updateTabs
 * stores the tab list and decides compact mode by measuring all labels together. getTitleView
 * reads both when it builds each title, and it forwards clicks and long presses to the
 * TabSelectListener with the tab's index and entity.
 */
package ui.tabs

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.util.TypedValue
import com.obbedor.base.app.db.entity.TabsEntity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import util.ScreenUtils

class TabsNavigatorAdapter(
    private val listener: TabSelectListener
) : CommonNavigatorAdapter() {
    /**
     * Used only to measure label widths in updateTabs, while each title view sets its own 15 dip
     * text size.
     */
    private val paint = TextPaint().apply { textSize = ScreenUtils.dp(15f) * 1f }
    private var tabs: List<TabsEntity> = emptyList()
    private var _isCompact = false
    val isCompact: Boolean get() = _isCompact

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            mode = 0
            setColors(Color.parseColor("#CCCCCC"))
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val tab = tabs[index]
        // load pager title view
        return ColorTransitionPagerTitleView(context).apply {
            normalColor = Color.BLACK
            selectedColor = Color.BLACK
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            // The flag is read when a title is built, so a title built before updateTabs changes
            // it keeps its old padding.
            if (_isCompact) {
                setPadding(0, 0, 0, 0)
            }
            ellipsize = null
            text = tab.tabCnName
            setOnClickListener {
                listener.onTabSelected(index, tab)
            }
            setOnLongClickListener {
                // The listener's result tells the view whether the long press was consumed, and
                // the default false lets it pass on.
                listener.onTabLongPress(index, tab)
            }
        }
    }

    /**
     * update tabs
     */
    fun updateTabs(list: List<TabsEntity>, navigatorWidth: Int) {
        val text = StringBuilder().also {
            for (item in list) {
                it.append(item.tabCnName)
            }
        }.toString()
        this.tabs = list
        // Compact when the summed label widths plus ScreenUtils.dp(21f) per tab stay below the
        // width. For example, labels measuring 200 across 4 tabs with dp(21f) at 63 give 452,
        // which is under 500, so the tabs are compact.
        _isCompact = paint.measureText(text) +  list.size * ScreenUtils.dp(21f) < navigatorWidth
    }
}
