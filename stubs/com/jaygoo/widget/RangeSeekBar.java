// Stand-in for jaygoo RangeSeekBar (com.jaygoo.widget), a seek bar library that Maven Central does not
// serve. Written from the app's calls, with only the members it uses.
// One thumb on a 0..100 track (the app uses the single-thumb form): setProgress moves it from code, a
// drag moves it by touch, and each move is reported to the OnRangeChangedListener with the thumb's
// value as leftValue and the maximum as rightValue.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private final boolean vertical;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackWidth;
    private float value = MIN;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null, false);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * The library reads its rsb_ XML attributes (mode, range and looks) here; this stub passes
     * attrs only to View, so the range stays 0..100 with a single thumb.
     */
    RangeSeekBar(Context context, AttributeSet attrs, boolean vertical) {
        super(context, attrs);
        this.vertical = vertical;
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackWidth = 2 * density;
        trackPaint.setColor(Color.parseColor("#D7D7D7"));
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#4BD962"));
        progressPaint.setStrokeWidth(trackWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, density, 0x40000000);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to value (clamped to the range) and reports it as not from the user. */
    public void setProgress(float value) {
        setValue(value, false);
    }

    private void setValue(float newValue, boolean fromUser) {
        value = Math.max(MIN, Math.min(MAX, newValue));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, value, MAX, fromUser);
    }

    /** Track length in pixels along the bar's direction, inside the thumb's reach. */
    private float trackLength() {
        float size = vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0f, size - 2 * thumbRadius);
    }

    private float fraction() {
        return (value - MIN) / (MAX - MIN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float length = trackLength();
        if (vertical) {
            float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
            float bottom = getHeight() - getPaddingBottom() - thumbRadius;
            float top = bottom - length;
            float thumb = bottom - length * fraction();
            canvas.drawLine(x, top, x, bottom, trackPaint);
            canvas.drawLine(x, thumb, x, bottom, progressPaint);
            canvas.drawCircle(x, thumb, thumbRadius, thumbPaint);
        } else {
            float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
            float start = getPaddingLeft() + thumbRadius;
            float end = start + length;
            float thumb = start + length * fraction();
            canvas.drawLine(start, y, end, y, trackPaint);
            canvas.drawLine(start, y, thumb, y, progressPaint);
            canvas.drawCircle(thumb, y, thumbRadius, thumbPaint);
        }
    }

    private float valueAt(MotionEvent event) {
        float length = trackLength();
        if (length <= 0) return value;
        float along = vertical
                ? (getHeight() - getPaddingBottom() - thumbRadius) - event.getY()
                : event.getX() - (getPaddingLeft() + thumbRadius);
        return MIN + (MAX - MIN) * Math.max(0f, Math.min(1f, along / length));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, true);
                setValue(valueAt(event), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(valueAt(event), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) setValue(valueAt(event), true);
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
