// Stand-in for the azoft carousel layout manager (com.azoft.carousellayoutmanager), which Maven Central
// does not serve. Written from the app's calls, with only the members it uses.
// Lays items out in one horizontal row of equal slots (each as wide as the first item) with the item at
// the centre position in the middle, and at most maxVisibleItems more on each side. Scrolling moves the
// row; the item nearest the middle is the centre item, and each change of it is told to the
// OnCenterItemSelectionListeners.
package com.azoft.carousellayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();
    private int maxVisibleItems = 2;
    private int itemWidth;
    private int scrollOffset;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int lastCenter = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation) {
        // This stub accepts only HORIZONTAL and throws for anything else, unlike the azoft
        // library, which also lays items out vertically when given its VERTICAL orientation.
        if (orientation != HORIZONTAL) {
            throw new IllegalArgumentException("only the horizontal orientation is supported");
        }
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        if (maxVisibleItems <= 0) throw new IllegalArgumentException("maxVisibleItems must be positive");
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    /** Adapter position of the item nearest the middle, or NO_POSITION when there are no items. */
    public int getCenterItemPosition() {
        int count = getItemCount();
        if (count == 0) return RecyclerView.NO_POSITION;
        if (itemWidth == 0) return 0;
        return Math.max(0, Math.min(count - 1, Math.round(scrollOffset / (float) itemWidth)));
    }

    /** Pixels to scroll so that the centre item sits exactly in the middle. */
    int offsetToCenter() {
        if (itemWidth == 0) return 0;
        return getCenterItemPosition() * itemWidth - scrollOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = Math.max(1, getDecoratedMeasuredWidth(first));
            removeAndRecycleView(first, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = Math.min(pendingPosition, count - 1) * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset(count)));
        fill(recycler, count);
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        float center = scrollOffset / (float) itemWidth;
        int first = Math.max(0, (int) Math.floor(center) - maxVisibleItems);
        int last = Math.min(count - 1, (int) Math.ceil(center) + maxVisibleItems);
        int middle = getWidth() / 2;
        for (int i = first; i <= last; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            int left = middle + Math.round((i - center) * itemWidth) - w / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        int centerPosition = getCenterItemPosition();
        if (centerPosition != lastCenter) {
            lastCenter = centerPosition;
            for (OnCenterItemSelectionListener listener : new ArrayList<>(selectionListeners)) {
                listener.onCenterItemChanged(centerPosition);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0 || itemWidth == 0) return 0;
        int target = Math.max(0, Math.min(scrollOffset + dx, maxOffset(count)));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, count);
        return consumed;
    }

    /** The largest scroll offset, kept within int for the very long (looping) lists. */
    private int maxOffset(int count) {
        return (int) Math.min((long) (count - 1) * itemWidth, Integer.MAX_VALUE);
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (itemWidth == 0) {
            scrollToPosition(position);
            return;
        }
        recyclerView.smoothScrollBy(position * itemWidth - scrollOffset, 0);
    }
}
