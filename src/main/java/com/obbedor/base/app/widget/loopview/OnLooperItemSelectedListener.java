/*
 * Listener base whose canSelect refuses every index, so taps never reach onItemClick unless a
 * subclass overrides it.
 */
package com.obbedor.base.app.widget.loopview;

public abstract class OnLooperItemSelectedListener implements SelectionListener {
    @Override
    public boolean canSelect(int index) {
        return false;
    }

    @Override
    public void onItemClick(int index) {

    }
}
