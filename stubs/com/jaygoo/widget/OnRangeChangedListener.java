// Stand-in for jaygoo RangeSeekBar (com.jaygoo.widget), a seek bar library that Maven Central does not
// serve. Written from the app's calls, with only the members it uses.
// Told when the bar's value changes (isFromUser: by a drag, not by setProgress) and when a drag starts
// and stops.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
