// Stand-in for the azoft carousel layout manager (com.azoft.carousellayoutmanager), which Maven Central
// does not serve. Written from the app's calls, with only the members it uses.
// When a scroll comes to rest, finishes it so that the centre item sits exactly in the middle.
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Always scrolls along x in this stub, unlike the library's listener, which scrolls along y for a
 * vertical carousel.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof CarouselLayoutManager)) {
            return;
        }
        int offset = ((CarouselLayoutManager) layoutManager).offsetToCenter();
        if (offset != 0) recyclerView.smoothScrollBy(offset, 0);
    }
}
