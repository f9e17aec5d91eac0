/*
 * Runs one fling as a repeating task. Each tick moves the LoopView's scrollOffset by a shrinking
 * step and asks for a redraw with message 1000. Once the speed has decayed, it sends message 2000
 * so the view snaps to a row. The view is held weakly, so ticks that run after it is collected do
 * nothing.
 */
package com.obbedor.base.app.widget.loopview;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

final class FlingDecelerateTask extends TimerTask {

    final float initialVelocity;
    float velocity;
    private final WeakReference viewRef;

    FlingDecelerateTask(LoopView loopview, float f) {
        viewRef = new WeakReference(loopview);
        initialVelocity = f;
        // Sentinel meaning the starting speed has not been taken yet; the first run replaces it
        // with the clamped initialVelocity.
        velocity = 2.1474836E9F;
    }

    @Override
    public final void run() {
        if (velocity == 2.1474836E9F)
            if (Math.abs(initialVelocity) > 2000.0F) {
                if (initialVelocity > 0.0F)
                    velocity = 2000.0F;
                else
                    velocity = -2000.0F;
            } else {
                velocity = initialVelocity;
            }
        if (viewRef.get() == null) {
            return;
        }
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            ((LoopView) viewRef.get()).cancelScroll();
            ((LoopView) viewRef.get()).sendMessage(2000);
            return;
        }
        // The step is velocity/100 px, truncated: 2000 moves 20 px, 150 moves 1 px and anything
        // under 100 moves nothing.
        int i = (int) (((velocity * 10F) / 1000F));
        LoopView tmp = (LoopView) viewRef.get();
        tmp.scrollOffset = tmp.scrollOffset - i;
        if (!tmp.circular) {
            float f = tmp.itemScale * tmp.itemHeight;
            // At either end the offset is pinned and the speed set to ±40, which the decay below
            // drops to 20, so the fling ends on the next tick.
            if (tmp.scrollOffset <= (int) (-tmp.currentIndex * f)) {
                velocity = 40F;
                tmp.scrollOffset = (int) (-tmp.currentIndex * f);
            } else if (tmp.scrollOffset >= (int) ((tmp.items.size() - 1 - tmp.currentIndex) * f)) {
                tmp.scrollOffset = (int) ((tmp.items.size() - 1 - tmp.currentIndex) * f);
                velocity = -40F;
            }
        }
        if (velocity < 0.0F)
            velocity += 20F;
        else
            velocity -= 20F;
        tmp.sendMessage(1000);
    }
}
