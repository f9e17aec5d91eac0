/*
 * Posted by postSelectionNotify; passes the selected index to the listener only when it differs
 * from the last one reported.
 */
package com.obbedor.base.app.widget.loopview;

import java.lang.ref.WeakReference;

final class SelectionNotifier implements Runnable {

    final WeakReference viewRef;

    SelectionNotifier(LoopView loopview) {
        viewRef = new WeakReference(loopview);
    }

    @Override
    public final void run() {
        // lastNotifiedIndex starts at -1, so the first report always goes through.
        if (viewRef.get() != null && ((LoopView) viewRef.get()).lastNotifiedIndex != ((LoopView) viewRef.get()).getSelectedItem()) {
            ((LoopView) viewRef.get()).lastNotifiedIndex = ((LoopView) viewRef.get()).getSelectedItem();
            ((LoopView) viewRef.get()).listener.onItemSelected(((LoopView) viewRef.get()).getSelectedItem());
        }
    }
}
