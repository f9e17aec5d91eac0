/*
 * Pairs a PitchesBean with its display segments. The companion's merge turns raw segments into
 * runs of equal count.
 */
package me

import com.obbedor.base.app.instrument.data.PitchesBean
import com.obbedor.base.app.instrument.data.ShowSimpleInfo

data class ShowItemData(val oriData: PitchesBean, val showDataList: List<ShowSimpleInfo>) {
    companion object {

        // Drops empty items and joins consecutive items that share the same count into one
        fun mergeAdjacentItems(items: List<ShowSimpleInfo>): List<ShowSimpleInfo> {
            // A single item is returned unchanged, even if its text is empty. An empty list ends
            // up returning an empty result.
            if (items.size == 1) return items
            val result = mutableListOf<ShowSimpleInfo>()
            var lastInfo: ShowSimpleInfo? = null


            // Empty texts are removed first so they cannot split a run. For example, ("a",1),
            // ("",2), ("b",1) becomes ("ab",1).
            var filter = items.filter {
                it.text.length > 0
            }
            for (info in filter) {
                val currentInfo = lastInfo
                if (currentInfo != null) {
                    // For example, ("C",2), ("D",2), ("E",1) gives ("CD",2) and then ("E",1).
                    if (currentInfo.count == info.count) {
                        lastInfo = ShowSimpleInfo(currentInfo.text + info.text, count = currentInfo.count)
                    } else {
                        result.add(currentInfo)
                        lastInfo = info
                    }
                } else {
                    lastInfo = info
                }
            }

            // The last pending run is only stored here, after the loop ends.
            lastInfo?.let { result.add(it) }

            return result
        }
    }
}
