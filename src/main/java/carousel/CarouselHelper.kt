/*
 * Adapts a Kotlin callback to the carousel library's centre-item click listener on a RecyclerView.
 */
package carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.DefaultChildSelectionListener

/**
 * Clicks on a carousel: a click on the centre item is reported, a click on another item scrolls it
 * to the centre.
 */
object CarouselHelper {

    /**
     * Receives the RecyclerView, its carousel layout manager and the clicked child view.
     */
    interface OnItemClickListener {
        fun onItemClick(recyclerView: RecyclerView, carouselLayoutManager: CarouselLayoutManager, v: View)
    }

    fun initItemClickListener(
        recyclerView: RecyclerView,
        layoutManager: CarouselLayoutManager,
        listener: OnItemClickListener,
    ) {
        // The lambda passes every argument from the library straight to listener and adds no
        // filtering of its own.
        DefaultChildSelectionListener.initCenterItemListener(
            { rv, lm, v -> listener.onItemClick(rv, lm, v) },
            recyclerView,
            layoutManager
        )
    }
}
