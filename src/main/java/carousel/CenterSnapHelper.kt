package carousel

import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CenterScrollListener

/**
 * Scroll listener that settles the carousel with an item in the centre once scrolling stops.
 */
class CenterSnapHelper(@Suppress("UNUSED_PARAMETER") recyclerView: RecyclerView) : CenterScrollListener()
