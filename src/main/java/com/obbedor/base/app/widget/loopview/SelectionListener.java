/*
 * Callbacks LoopView uses to gate and report taps and to report settled selections.
 */
package com.obbedor.base.app.widget.loopview;

public interface SelectionListener {
    /**
     * 是否可选
     */
    boolean canSelect(int index);

    void onItemSelected(int index);

    /**
     * 当Item被点击
     */
    void onItemClick(int index);
}
