/*
 * Gesture callback base for LoopView. A fling hands its vertical velocity to startFling, and
 * single taps defer to the default unless a subclass overrides them.
 */
package com.obbedor.base.app.widget.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

abstract class LoopGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WeakReference viewRef;

    LoopGestureListener(LoopView loopview) {
        viewRef = new WeakReference(loopview);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionevent) {
        return super.onSingleTapConfirmed(motionevent);
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        if (viewRef.get() != null)
            ((LoopView) viewRef.get()).startFling(f1);
        return true;
    }
}
