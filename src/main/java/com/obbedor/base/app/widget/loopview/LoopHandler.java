/*
 * Carries work from the scroll tasks' scheduler thread onto the thread that built the view: 1000
 * redraws, 2000 ends a fling with a snap, and 3000 starts the selection report.
 */
package com.obbedor.base.app.widget.loopview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class LoopHandler extends Handler {

    private final WeakReference viewRef;

    LoopHandler(LoopView loopview) {
        viewRef = new WeakReference(loopview);
    }

    @Override
    public final void handleMessage(Message message) {
        // Unknown codes are ignored, and each case does nothing once the view has been collected.
        switch (message.what) {
            default:
                return;

            case 2000:
                if (viewRef.get() != null)
                    ((LoopView) viewRef.get()).startSmoothScroll(LoopView.ScrollType.FLING);
                return;

            case 1000:
                if (viewRef.get() != null)
                    ((LoopView) viewRef.get()).invalidate();
                return;

            case 3000:
                if (viewRef.get() != null)
                    ((LoopView) viewRef.get()).postSelectionNotify();
                return;
        }
    }
}
