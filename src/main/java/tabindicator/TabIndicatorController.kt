/*
 * Wraps a FragmentContainerHelper around one indicator; both public methods pass the index to its
 * handlePageSelected, which moves the indicator to that tab.
 */
package tabindicator

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Moves a MagicIndicator to a tab that was chosen without a pager scroll (a title tap, a restored
 * selection or a pager swipe reported after the fact).
 */
class TabIndicatorController(indicator: MagicIndicator) {
    private val helper = FragmentContainerHelper(indicator)

    fun handlePageSelected(index: Int) {
        helper.handlePageSelected(index)
    }

    fun selectIndex(index: Int) = handlePageSelected(index)
}
