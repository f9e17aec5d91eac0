/*
 * Eases scrollOffset by a fixed total, moving a tenth of what remains (at least 1 px) each tick.
 * Each step is redrawn through message 1000, and message 3000 is sent when nothing is left.
 */
package com.obbedor.base.app.widget.loopview;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

final class SnapScrollTask extends TimerTask {

    final WeakReference viewRef;
    int targetOffset;
    // 滑动的偏移量
    int remainingOffset;
    int velocity;

    SnapScrollTask(LoopView loopview, int i) {
        viewRef = new WeakReference(loopview);
        targetOffset = i;
        // Sentinel: the first run copies targetOffset in.
        remainingOffset = 0x7fffffff;
        velocity = 0;
    }

    @Override
    public final void run() {
        if (remainingOffset == 0x7fffffff)
            remainingOffset = targetOffset;
        // A target of 30 moves 3, then 2 (27 * 0.1 truncated), and so on down to 1 px steps. No
        // step exceeds what remains, so it stops at exactly zero without overshooting.
        velocity = (int) (remainingOffset * 0.1F);
        if (velocity == 0) {
            if (remainingOffset < 0)
                velocity = -1;
            else
                velocity = 1;
        }
        if (viewRef.get() == null)
            return;
        if (Math.abs(remainingOffset) <= 0) {
            ((LoopView) viewRef.get()).cancelScroll();
            ((LoopView) viewRef.get()).sendMessage(3000);
            return;
        }
        ((LoopView) viewRef.get()).scrollOffset = ((LoopView) viewRef.get()).scrollOffset + velocity;
        ((LoopView) viewRef.get()).sendMessage(1000);
        remainingOffset = remainingOffset - velocity;
    }
}
