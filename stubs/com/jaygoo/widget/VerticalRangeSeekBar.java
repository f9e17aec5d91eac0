// Stand-in for jaygoo RangeSeekBar (com.jaygoo.widget), a seek bar library that Maven Central does not
// serve. Written from the app's calls, with only the members it uses.
// The bar standing upright: the minimum at the bottom, the maximum at the top.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalRangeSeekBar extends RangeSeekBar {
    public VerticalRangeSeekBar(Context context) {
        super(context, null, true);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
