/*
 * A wheel-style vertical picker whose position is currentIndex plus scrollOffset, a pixel offset
 * where positive values move toward later items. Drags change scrollOffset directly in
 * onTouchEvent. Flings and snaps run as FlingDecelerateTask and SnapScrollTask on a single-thread
 * scheduler; they change scrollOffset off the UI thread and post codes to LoopHandler for redraws,
 * the snap after a fling, and the selection report. Every start calls cancelScroll first, so at
 * most one task runs. updateLayout derives row height and wheel geometry, which touch handling and
 * snapping rely on, and helper methods place octave dots and a tag icon beside row text.
 */
package com.obbedor.base.app.widget.loopview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import app.pitch3.TonePrefixMapper;

import com.obbedor.base.app.bean.LooperTextBean;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoopView extends View {
    /**
     * CLICK keeps a snapOffset already worked out from the tapped row; FLING and DAGGLE recompute
     * it to reach the nearest row.
     */
    public enum ScrollType {
        CLICK,
        FLING,
        DAGGLE
    }

    /**
     * Shared by every instance and rebuilt by getImageDrawable once collected, so its size is set
     * by whichever view built it last.
     */
    protected static WeakReference cachedImageRef = null;

    protected GestureDetector gestureDetector;
    /**
     * The running fling or snap task, or null after cancelScroll.
     */
    protected ScheduledFuture scrollFuture;
    protected int textHeight;
    protected final Pattern jianpuPattern;
    protected final Rect textBounds;
    protected int unknownTextColor, lightRedColor;
    protected int greenColor, lightGreenColor;
    protected final Pattern bracketPattern;
    protected float lastTouchY;
    protected final float pointWidth;

    SelectionListener listener;
    Paint primaryPaint;
    Paint secondaryPaint;
    Paint accentPaint;
    Paint imagePaint;
    List items;
    int primaryColor;
    int secondaryColor;
    int accentColor;
    int textSize;
    int itemHeight;
    float itemScale;
    boolean circular;
    /**
     * topBound and bottomBound are the y range of the centre row, set by updateLayout; single taps
     * count only inside it.
     */
    int topBound;
    int bottomBound;
    /**
     * Pixels scrolled away from the currentIndex row. Positive values move toward later items;
     * outside circular mode the offset is kept between -currentIndex rows and size-1-currentIndex
     * rows.
     */
    int scrollOffset;
    int currentIndex;
    int visibleItems;
    protected int selectedIndex;
    /**
     * arcHeight, measuredHeight and radius model the rows as wrapped around a half circle; see
     * updateLayout.
     */
    int arcHeight;
    int radius;
    int measuredHeight;
    Handler handler;
    /**
     * Single thread, so fling and snap ticks never overlap; shut down in release.
     */
    ScheduledExecutorService scheduler;
    Pattern digitPattern;
    boolean showTongyinPoints;
    float lineSpacingMultiplier; // 行间距倍数

    /**
     * Time of the last ACTION_DOWN, used on release to tell a quick tap from a drag.
     */
    long lastTouchTime = 0;

    /**
     * Each filter multiplies by 0 and adds its colour, so anything drawn with it comes out in that
     * flat colour while keeping its alpha.
     */
    protected LightingColorFilter greenFilter, lightGreenFilter;
    protected LightingColorFilter unknownTextFilter, lightRedFilter;
    protected LightingColorFilter primaryFilter, secondaryFilter, accentFilter;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    /**
     * The icon sits 10 scaled px right of the text, centred vertically in rowHeight. It is fully opaque
     * only with secondaryPaint and half opaque (alpha 127) with any other paint.
     */
    protected void drawMarkIcon(Canvas canvas, boolean flag, String s, float textX, Paint paint, float rowHeight) {
        Bitmap image_drawable = getImageDrawable();
        if (flag && image_drawable != null) {
            float iconX = textX + measureTextWidth(s, paint) + toScaledPx(10);
            float iconY = (rowHeight - image_drawable.getHeight()) / 2F;
            float alpha = paint == secondaryPaint ? 1F : 0.5F;
            imagePaint.setAlpha((int) (alpha * 255F));
            canvas.drawBitmap(image_drawable, iconX, iconY, imagePaint);
        }
    }

    /**
     * Turns scrollOffset into whole rows and adds them to currentIndex, wrapping in circular mode
     * and clamping otherwise. With 10 items, currentIndex 8, rowHeight 100 and scrollOffset 350,
     * that is 3 rows and j = 11, giving 1 when circular and 9 when not.
     */
    int computeItemIndex() {
        int i = (int) (scrollOffset / (itemScale * itemHeight));
        if (currentIndex >= items.size())
            currentIndex = items.size() - 1;
        int j = currentIndex + (i % items.size());
        if (!circular) {
            if (j < 0)
                return 0;
            if (j > items.size() - 1)
                return items.size() - 1;
        } else {
            if (j < 0)
                return j + items.size();
            if (j > items.size() - 1)
                return j - items.size();
        }
        return j;
    }

    /**
     * Interrupts the running task and clears the reference so the next start makes a fresh one.
     * Both start methods call this, and so do the tasks themselves when they finish.
     */
    public void cancelScroll() {
        if (scrollFuture != null && !scrollFuture.isCancelled()) {
            scrollFuture.cancel(true);
            scrollFuture = null;
        }
    }

    /**
     * 绘制简谱音点
     */
    protected void drawDots(Canvas canvas, String jp_note, Paint paint, float x, int octave, float baseY, int start, int end) {
        // Digits are searched in the text from start on, and only those whose match ends before
        // end are dotted, so each call covers one bracket group or one matched note.
        String subStr = jp_note.substring(start);
        Matcher matcher = digitPattern.matcher(subStr);
        while (matcher.find()) {
            int si = matcher.start();
            int ei = matcher.end();
            if (ei > end - start) {
                continue;
            }
            String matchStr = matcher.group();
            //统计在此数字后面的字符串
            String after = subStr.substring(ei);
            //统计在此数字后面的字符串的长度
            float width_after_char = measureTextWidth(after, paint);
            //整个字符串在view中的偏移位置
            float widthLeft = ((float) viewWidth - x - width_after_char);
            //此数字字符在view中的偏移位置，-数字宽度/2为了让点的中心和数字的中心对齐
            float offset_x = widthLeft - measureTextWidth(matchStr, paint) / 2F;
            // The cases fall through. Octave -3 draws three dots below the text, at 3, 6 and 9
            // pointWidths under textHeight + baseY; -2 draws two and -1 one. Octaves 3, 2 and 1
            // stack the same way above, starting at baseY and rising 3 pointWidths each. Any other
            // value draws nothing.
            switch (octave) {
                case -3:
                    float tmpY = textHeight + baseY;
                    canvas.drawCircle(offset_x, tmpY + 9 * pointWidth, pointWidth, paint);
                case -2:
                    canvas.drawCircle(offset_x, textHeight + baseY + 6 * pointWidth, pointWidth, paint);
                case -1:
                    canvas.drawCircle(offset_x, textHeight + baseY + 3 * pointWidth, pointWidth, paint);
                    break;

                case 3:
                    canvas.drawCircle(offset_x, baseY - 6 * pointWidth, pointWidth, paint);
                case 2:
                    canvas.drawCircle(offset_x, baseY - 3 * pointWidth, pointWidth, paint);
                case 1:
                    canvas.drawCircle(offset_x, baseY - 0 * pointWidth, pointWidth, paint);
                default:
                    break;
            }
        }
    }

    /**
     * Uses scaledDensity, so these sizes follow the user's font scale as well as the screen
     * density.
     */
    protected int toScaledPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 绘制音阶点
     */
    protected void drawNotePoints(Canvas canvas, String jp_note, Paint paint, float x, int octave, float baseY) {
        // Bracketed groups come first: if any [..] group is found, each is dotted at the given
        // octave, and the prefix notation below is not examined.
        if (!hasPointMarkers(jp_note)) {
            return;
        }
        try {
            boolean match_bracket = false;//[1]
            Matcher matcher = bracketPattern.matcher(jp_note);
            while (matcher.find()) {
                drawDots(canvas, jp_note, paint, x, octave, baseY, matcher.start(), matcher.end());
                match_bracket = true;
            }
            if (!match_bracket) {
                //同音还是古筝音
                if (!showTongyinPoints && !showGuzhengPoints) {
                    return;
                }
                // Group 1 is a prefix followed by the note in group 2; group 3 is the other prefix
                // form, whose digits run to the end of the match. TonePrefixMapper.parseShift
                // turns each prefix into the octave handed to drawDots.
                Matcher matcher1 = jianpuPattern.matcher(jp_note);
                while (matcher1.find()) {
                    String w1 = matcher1.group(1);
                    String w2 = matcher1.group(2);
                    String w3 = matcher1.group(3);
                    if (!TextUtils.isEmpty(w1)) {
                        octave = TonePrefixMapper.INSTANCE.parseShift(w1);
                        if (!TextUtils.isEmpty(w2)) {
                            drawDots(canvas, jp_note, paint, x, octave, baseY, matcher1.start(2), matcher1.end(2));
                        }
                        continue;
                    }
                    if (!TextUtils.isEmpty(w3)) {
                        octave = TonePrefixMapper.INSTANCE.parseShift(w3);
                        drawDots(canvas, jp_note, paint, x, octave, baseY, matcher1.end(3), matcher1.end());
                    }
                }
            }
        } catch (Exception e) {
            // A failure while matching or drawing is printed, and the rest of this text's dots are
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * 在合适的区域缩放字
     */
    public float computeTextScale(Context context) {
        // Takes the smaller of the density and the screen width divided by 392.7 px, so narrow
        // screens get smaller text. Density 3 on a 1080 px wide screen gives min(3, 2.75) = 2.75,
        // which turns the default 16 into textSize 44.
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        float density = displaymetrics.density;
        float scale1 = ((float) displaymetrics.widthPixels) / 392.7F;
        return Math.min(density, scale1);
    }

    public Object getCurrentData() {
        int i = getSelectedItem();
        // Null when no items are set or the selected index is out of range.
        return items == null || i < 0 || i >= items.size() ? null : items.get(i);
    }

    protected Bitmap getImageDrawable() {
        if (cachedImageRef == null || cachedImageRef.get() == null) {
            // The icon height is 90% of one text line (itemHeight divided by the spacing
            // multiplier), and its width is 7/3 of that. For example, itemHeight 60 with
            // multiplier 2 gives a 63 x 27 px bitmap.
            float f = ((float) itemHeight / lineSpacingMultiplier) * 0.9F;
            Bitmap bitmap = DrawableKt.toBitmap(ContextCompat.getDrawable(getContext(), com.obbedor.app.R.drawable.ic_video_tag), (int) ((f * 7F) / 3F), (int) f, null);
            cachedImageRef = new WeakReference(bitmap);
        }
        return (Bitmap) cachedImageRef.get();
    }

    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final int getSelectedItem() {
        return selectedIndex;
    }

    protected boolean hasPointMarkers(String s) {
        // True for any text containing '[', or for text matching jianpuPattern when the tongyin or
        // guzheng flag is on; null or empty text gives false.
        if (!TextUtils.isEmpty(s)) {
            if (s.contains("["))
                return true;
            if (showTongyinPoints && jianpuPattern.matcher(s).find())
                return true;
            if (isShowGuzhengPoints()) {
                try {
                    return jianpuPattern.matcher(s).find();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public Object getItem(int i) {
        return items == null || i < 0 || i >= items.size() ? null : items.get(i);
    }

    protected int indexOfItem(Object objs[], int i) {
        // Gives -1 when objs[i] is not among the items; i must be a valid index into objs.
        return items.indexOf(objs[i]);
    }

    protected String toText(Object obj) {
        // Only String and LooperTextBean map to text; anything else, null included, gives null.
        if (obj != null) {
            if (obj instanceof String)
                return (String) obj;
            if (obj instanceof LooperTextBean)
                return ((LooperTextBean) obj).getText();
        }
        return null;
    }

    /**
     * 音阶道转换[+]=1 [++]=2 [+++]=3 [-]=-1 [--]=-2 [---]=-3
     */
    protected int parseOctave(String s) {
        // Longer runs are tested first, so '[+++]' is not read as 1. '+' is tested before '-', so
        // text holding both counts as raised. For example, '[--3]' gives -2, and text without '['
        // gives 0.
        if (s.contains("[")) {
            if (s.contains("+++"))
                return 3;
            if (s.contains("++"))
                return 2;
            if (s.contains("+"))
                return 1;
            if (s.contains("---"))
                return -3;
            if (s.contains("--"))
                return -2;
            if (s.contains("-"))
                return -1;
        }
        return 0;
    }

    protected float computeTextX(String draw_text, Paint paint, boolean flag) {
        // Centres the text together with the icon and its gap when flag is set. viewWidth 400,
        // text 200 and a 10 px gap plus a 63 px icon give (400 - 273) / 2 = 63, because int
        // division drops the half pixel.
        int text_width = measureTextWidth(draw_text, paint);
        int iconSpace = flag ? toScaledPx(10) + getImageDrawable().getWidth() : 0;
        return (viewWidth - text_width - iconSpace) / 2;
    }

    protected int measureTextWidth(String s, Paint paint) {
        // Rounds the measured width to the nearest pixel.
        return (int) (paint.measureText(s) + 0.5F);
    }

    protected void init(Context context) {
        // LoopHandler is created here on the constructing thread, so its messages are handled
        // there.
        handler = new LoopHandler(this);
        gestureDetector = new GestureDetector(context, new LoopGestureListener(this) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionevent) {
                // A confirmed single tap inside the centre band goes to onItemClick only when
                // canSelect allows the current selection; otherwise the tap falls back to the
                // default handling.
                if (listener != null) {
                    if (motionevent.getY() > topBound && motionevent.getY() < bottomBound) {
                        if (!listener.canSelect(getSelectedItem())) {
                            //不操作
                        } else {
                            listener.onItemClick(getSelectedItem());
                            return true;
                        }
                    }
                }
                return super.onSingleTapConfirmed(motionevent);
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        // Defaults are non-circular, 13 visible rows, text size 16 scaled by computeTextScale, and
        // currentIndex -1, which updateLayout replaces with the starting row.
        itemScale = 1.0F;
        circular = false;
        visibleItems = 13;
        textSize = (int) (computeTextScale(context) * 16F);
        primaryColor = 0xffafafaf;
        secondaryColor = 0xff313131;
        accentColor = 0xffc5c5c5;
        greenColor = ContextCompat.getColor(getContext(), app.resources.ColorResources.green_text_color);
        lightGreenColor = ContextCompat.getColor(getContext(), com.obbedor.app.R.color.light_green_color);
        unknownTextColor = ContextCompat.getColor(getContext(), app.resources.ColorResources.unknown_text_red);
        lightRedColor = ContextCompat.getColor(getContext(), com.obbedor.app.R.color.light_red_color);
        scrollOffset = 0;
        currentIndex = -1;
        greenFilter = new LightingColorFilter(0, greenColor);
        lightGreenFilter = new LightingColorFilter(0, lightGreenColor);
        unknownTextFilter = new LightingColorFilter(0, unknownTextColor);
        lightRedFilter = new LightingColorFilter(0, lightRedColor);
        primaryFilter = new LightingColorFilter(0, primaryColor);
        secondaryFilter = new LightingColorFilter(0, secondaryColor);
        accentFilter = new LightingColorFilter(0, accentColor);
        // Must follow the colours and filters above, because initPaints copies them into the
        // paints.
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height comes from updateLayout's wheel geometry, not from heightMeasureSpec.
        updateLayout();
        setMeasuredDimension(widthMeasureSpec, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oddw, int oddh) {
        super.onSizeChanged(w, h, oddw, oddh);
        // viewWidth drives the horizontal placement in computeTextX and drawDots.
        viewWidth = w;
        updateLayout();
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Flings and confirmed taps consumed by the detector skip the manual drag handling below.
        boolean flag = gestureDetector.onTouchEvent(motionevent);
        if (flag) {
            return true;
        }
        float rowHeight = itemScale * itemHeight;
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap and keeps the parent from taking over the
                // drag.
                lastTouchTime = System.currentTimeMillis();
                cancelScroll();
                lastTouchY = motionevent.getRawY();
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which scrolls toward later items.
                float deltaY = lastTouchY - motionevent.getRawY();
                lastTouchY = motionevent.getRawY();
                scrollOffset = (int) (deltaY + (float) scrollOffset);
                if (!circular) {
                    float minOffset = -currentIndex * rowHeight;
                    float maxOffset = (items.size() - 1 - currentIndex) * rowHeight;
                    if (scrollOffset < minOffset)
                        scrollOffset = (int) minOffset;
                    else if (scrollOffset > maxOffset)
                        scrollOffset = (int) maxOffset;
                }
                break;
            default:
                // Release and any other action end in a snap. acos((radius - y) / radius) is the
                // touch's angle from the top of the wheel; times radius it is an arc length, and
                // adding half a row then dividing by rowHeight gives the touched row counted from
                // the top. With rowHeight 100, 13 visible rows, row 8 and scrollOffset 30,
                // snapOffset is (8 - 6) * 100 - 30 = 170, which brings that row to the middle.
                if (!flag) {
                    float f = motionevent.getY();
                    double d = Math.acos(((float) radius - f) / (float) radius);
                    int i = (int) ((d * (double) radius + (double) (rowHeight / 2.0F)) / (double) rowHeight);
                    float offset = ((scrollOffset % rowHeight) + rowHeight) % rowHeight;
                    snapOffset = (int) (((float) (i - visibleItems / 2) * rowHeight) - offset);
                    // Touches held longer than 120 ms count as drags and snap to the nearest row;
                    // quicker ones use the touched-row offset worked out above.
                    if (System.currentTimeMillis() - lastTouchTime > 120L) {
                        startSmoothScroll(ScrollType.DAGGLE);
                    } else {
                        startSmoothScroll(ScrollType.CLICK);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    protected void initPaints() {
        primaryPaint = new Paint();
        primaryPaint.setColor(primaryColor);
        primaryPaint.setColorFilter(primaryFilter);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setTypeface(Typeface.DEFAULT);
        primaryPaint.setTextSize(textSize);
        secondaryPaint = new Paint();
        secondaryPaint.setColor(secondaryColor);
        secondaryPaint.setColorFilter(secondaryFilter);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setTextScaleX(textScaleX);
        secondaryPaint.setTypeface(Typeface.DEFAULT);
        secondaryPaint.setTextSize(textSize);
        secondaryPaint.setStyle(android.graphics.Paint.Style.FILL);
        accentPaint = new Paint();
        accentPaint.setColor(accentColor);
        accentPaint.setAntiAlias(true);
        imagePaint = new Paint();
    }

    public boolean isShowGuzhengPoints() {
        return this.showGuzhengPoints;
    }

    protected void measureItemHeight() {
        // Each pass measures the same sample string, so the result does not depend on the items,
        // and an empty list leaves itemHeight and textHeight unchanged. itemHeight is only ever
        // raised here: a 20 px text height with multiplier 2 makes it at least 40.
        for (int i = 0; i < items.size(); i++) {
            String s = "星期";
            secondaryPaint.getTextBounds(s, 0, s.length(), textBounds);
            int j = textBounds.height();
            int k = (int) ((float) j * lineSpacingMultiplier);
            if (k > itemHeight)
                itemHeight = k;
            textHeight = j;
        }
    }

    public void release() {
        // Drops pending messages so queued redraws and snaps don't run, stops the scheduler and
        // interrupts any running task, then detaches the view from its parent. Exceptions are
        // printed, not thrown.
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            gestureDetector = null;
            scheduler.shutdownNow();
            scheduler = null;
            if (getParent() != null && getParent() instanceof ViewGroup)
                ((ViewGroup) getParent()).removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setInitPosition(int i) {
        // An index outside the items, or no items at all, falls back to row 0.
        if (i >= 0 && items != null && i < items.size()) {
            currentIndex = i;
            selectedIndex = i;
        } else {
            currentIndex = 0;
            selectedIndex = 0;
        }
        updateLayout();
        invalidate();
        // The centring snap runs only when the view is shown; it ends with a selection report.
        if (isShown())
            snapToCenter();
    }

    public final void setItemsVisible(int i) {
        // Takes effect at the next updateLayout, which onMeasure and onSizeChanged run.
        visibleItems = i;
    }

    public void setJianpuLineInnerSpacingMultiplier(int i) {
        // The multiplier reaches itemHeight only at the next updateLayout. Because
        // measureItemHeight never lowers itemHeight, switching from 2.5 back to 2 does not shrink
        // rows already measured.
        if (i <= 1)
            lineSpacingMultiplier = 2F;
        else
            lineSpacingMultiplier = 2.5F;
        postInvalidate();
    }

    public final void setListener(SelectionListener selectionlistener) {
        listener = selectionlistener;
    }

    @Override
    public void setScaleX(float f1) {
        // Does not call View.setScaleX, so the view itself is not scaled; the value only sets
        // textScaleX, which initPaints copies into secondaryPaint.
        textScaleX = f1;
    }

    public void setShowGuzheng4And7Point(boolean flag) {
        this.showGuzhengPoints = flag;
    }

    public void setShowSimplePoint(boolean flag) {
        showSimplePoint = flag;
    }

    public void setShowTongyinPoint(boolean flag) {
        showTongyinPoints = flag;
    }

    public final void setTextSize(float f1) {
        // Non-positive sizes are ignored. Others are scaled like the default: 18 with scale 2.75
        // gives 49.
        if (f1 > 0.0F) {
            textSize = (int) (computeTextScale(getContext()) * f1);
            primaryPaint.setTextSize(textSize);
            secondaryPaint.setTextSize(textSize);
        }
    }

    public void setTextWidthWeight(float f1) {
        // Clamps to the range 0 to 1 and applies only under LinearLayout params; setting the
        // params again requests a new layout.
        if (f1 > 1.0F)
            f1 = 1.0F;
        if (f1 < 0.0F)
            f1 = 0.0F;
        if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) getLayoutParams()).weight = f1;
            setLayoutParams(getLayoutParams());
        }
    }

    protected final void postSelectionNotify() {
        // After 100 ms, SelectionNotifier runs on the UI thread and skips repeats of the same
        // index.
        if (listener != null)
            postDelayed(new SelectionNotifier(this), 100L);
    }

    public void snapToCenter() {
        // With itemScale 1, a zero offset makes the DAGGLE snap target 0, so the task finishes on
        // its first tick and only triggers the selection report.
        scrollOffset = 0;
        startSmoothScroll(ScrollType.DAGGLE);
    }

    void updateLayout() {
        if (items == null)
            return;
        measureItemHeight();
        // The visible rows minus one form half a circle's circumference. With itemHeight 60, scale
        // 1 and 13 rows, arcHeight is 720, measuredHeight (the diameter) 458 and radius 229, and
        // the centre row band runs from 199 to 259.
        arcHeight = (int) (itemHeight * itemScale * (visibleItems - 1));
        measuredHeight = (int) ((double) (arcHeight * 2) / Math.PI);
        radius = (int) ((double) arcHeight / Math.PI);
        topBound = (int) (((float) measuredHeight - (float) itemHeight * itemScale) / 2F);
        bottomBound = (int) (((float) measuredHeight + (float) itemHeight * itemScale) / 2F);
        // -1 means no start row yet. Circular lists start mid-list, e.g. (10 + 1) / 2 = 5 for ten
        // items; others start at 0.
        if (currentIndex == -1) {
            if (circular)
                currentIndex = (items.size() + 1) / 2;
            else
                currentIndex = 0;
        }
    }

    protected final void startFling(float f1) {
        cancelScroll();
        // Fling ticks run every 5 ms with no start delay.
        scrollFuture = scheduler.scheduleWithFixedDelay(new FlingDecelerateTask(this, f1), 0L, 5L, TimeUnit.MILLISECONDS);
    }

    public void sendMessage(int i) {
        // Does nothing once release has cleared the handler, so ticks still running send nothing.
        if (handler != null)
            handler.sendEmptyMessage(i);
    }

    protected int snapOffset;

    void startSmoothScroll(ScrollType scrolltype) {
        cancelScroll();
        if (scrolltype == ScrollType.FLING || scrolltype == ScrollType.DAGGLE) {
            float rowHeight = itemScale * itemHeight;
            // Rows align on scrollOffset shifted by half the extra spacing, (rowHeight -
            // itemHeight) / 2. The double modulo keeps the remainder within a row positive, and it
            // picks the nearest row. With rowHeight = itemHeight = 100, scrollOffset 130 leaves 30
            // and moves -30, while 170 leaves 70 and moves +30.
            int i = (int) (((((float) scrollOffset - (rowHeight - (float) itemHeight) / 2.0F) % rowHeight) + rowHeight) % rowHeight);
            snapOffset = i;
            if ((float) i > rowHeight / 2.0F)
                snapOffset = (int) (rowHeight - (float) i);
            else
                snapOffset = -i;
        }
        // CLICK reuses the snapOffset set in onTouchEvent. Snap ticks run every 10 ms.
        scrollFuture = scheduler.scheduleWithFixedDelay(new SnapScrollTask(this, snapOffset), 0L, 10L, TimeUnit.MILLISECONDS);
    }

    public LoopView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        pointWidth = getResources().getDimension(com.obbedor.app.R.dimen.point_width);
        scheduler = Executors.newSingleThreadScheduledExecutor();
        digitPattern = Pattern.compile("[1234567]");
        showTongyinPoints = false;
        lineSpacingMultiplier = 2F;
        showSimplePoint = false;
        // One alternative is a prefix, an optional accidental and a digit 1-7, optionally followed
        // by '/' and another accidental digit; the other is a second prefix form. bracketPattern
        // matches one to seven accidentals, digits, '=' or '/' inside square brackets.
        jianpuPattern = Pattern.compile("([倍超]?[高低中]音)[♭♯]?([1-7](?:/[♭♯][1-7])?)|\\(?(筒音作?)[1-7]");
        bracketPattern = Pattern.compile("\\[[♭♯1-7=\\/]{1,7}\\]");
        textBounds = new Rect();
        lastNotifiedIndex = -1;
        enabled = true;
        textScaleX = 1.0F;
        showGuzhengPoints = false;
        snapOffset = 0;
        // init comes last because initPaints reads textScaleX and the colour filters set before
        // it.
        init(context);
    }

    protected float textScaleX;
    protected boolean showGuzhengPoints;
    boolean showSimplePoint;
    public int lastNotifiedIndex;
    protected boolean enabled;
    /**
     * Set in onSizeChanged; 0 until the first size change.
     */
    int viewWidth;
}
