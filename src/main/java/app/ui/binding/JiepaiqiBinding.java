/*
 * Inflates or binds a screen layout under a RelativeLayout root and exposes eighteen child views
 * as typed fields: animation layers, buttons, a wheel picker with up and down views, a vertical
 * mark seek bar with its line and parent, a delay text, and a volume range seek bar. inflate calls
 * inflateWithParent with no parent. inflateWithParent inflates, optionally attaches, and passes
 * the result to bind. bind looks every child up in a fixed order and constructs the binding only
 * after all are found. The first missing id aborts with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.obbedor.base.app.widget.VerticalSeekBar;
import com.obbedor.base.app.widget.wheelpick.WheelView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class JiepaiqiBinding implements ViewBinding {
    public final RelativeLayout animLayer;
    public final RelativeLayout animLayerOuter;
    public final ImageView btnBack;
    public final ImageView btnPaizi;
    public final FrameLayout btnStart;
    public final ImageView btnSound;
    public final TextView delayTimeText;
    public final VerticalSeekBar markSeekBar;
    /**
     * Typed as plain View, so bind applies no cast and any view class in the layout is accepted.
     * The same holds for paiziWheelDown and paiziWheelUp.
     */
    public final View vMarkLine;
    public final FrameLayout markParent;
    public final ImageView ivStart;
    public final LinearLayout paiziFrame;
    public final WheelView paiziWheel;
    public final View paiziWheelDown;
    public final View paiziWheelUp;
    private final RelativeLayout rootView;
    /**
     * This is a VerticalRangeSeekBar from the jaygoo widget library, while markSeekBar is a
     * different VerticalSeekBar class. Each cast in bind must match the class actually used in the
     * layout.
     */
    public final VerticalRangeSeekBar volumeSeekBar;
    public final ImageView volumeBtn;
    public final LinearLayout volumeOuter;

    /**
     * Parameters follow lookup order, not field declaration order. Several adjacent parameters
     * share a type (ImageView, LinearLayout, View, FrameLayout), so a transposed argument still
     * compiles but binds the wrong view.
     */
    private JiepaiqiBinding(RelativeLayout rootView, RelativeLayout animLayer, RelativeLayout animLayerOuter, ImageView btnBack, ImageView btnPaizi, FrameLayout btnStart, ImageView btnSound, ImageView ivStart, LinearLayout paiziFrame, ImageView volumeBtn, LinearLayout volumeOuter, WheelView paiziWheel, View paiziWheelDown, View paiziWheelUp, VerticalSeekBar markSeekBar, TextView delayTimeText, View vMarkLine, FrameLayout markParent, VerticalRangeSeekBar volumeSeekBar) {
        this.rootView = rootView;
        this.animLayer = animLayer;
        this.animLayerOuter = animLayerOuter;
        this.btnBack = btnBack;
        this.btnPaizi = btnPaizi;
        this.btnStart = btnStart;
        this.btnSound = btnSound;
        this.ivStart = ivStart;
        this.paiziFrame = paiziFrame;
        this.volumeBtn = volumeBtn;
        this.volumeOuter = volumeOuter;
        this.paiziWheel = paiziWheel;
        this.paiziWheelDown = paiziWheelDown;
        this.paiziWheelUp = paiziWheelUp;
        this.markSeekBar = markSeekBar;
        this.delayTimeText = delayTimeText;
        this.vMarkLine = vMarkLine;
        this.markParent = markParent;
        this.volumeSeekBar = volumeSeekBar;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Equivalent to inflateWithParent(inflater, null, false). The result is detached, and layout
     * params come from the layout's own root rather than a parent.
     */
    public static JiepaiqiBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static JiepaiqiBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is deliberately passed as false to inflate, so the returned view is the
        // RelativeLayout root that bind expects. Attaching is done separately below, and requires
        // a non-null parent when attachToRoot is true.
        View root = inflater.inflate(LayoutIds.activity_jiepaiqi, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eighteen lookups run in sequence, each nested inside the previous null check, with id2
     * updated before every search. For example, if everything up to mark_seek_bar is found but
     * tv_delay_time is missing, id2 equals tv_delay_time when control reaches the throw.
     */
    public static JiepaiqiBinding bind(View rootView) {
        int id2 = ViewIds.jiepaiqi_anim_layer;
        RelativeLayout animLayer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id2);
        if (animLayer != null) {
            id2 = ViewIds.jiepaiqi_anim_layer_outer;
            RelativeLayout animLayerOuter = (RelativeLayout) ViewBindings.findChildViewById(rootView, id2);
            if (animLayerOuter != null) {
                id2 = ViewIds.jiepaiqi_btn_back;
                ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id2);
                if (btnBack != null) {
                    id2 = ViewIds.jiepaiqi_btn_paizi;
                    ImageView btnPaizi = (ImageView) ViewBindings.findChildViewById(rootView, id2);
                    if (btnPaizi != null) {
                        id2 = ViewIds.jiepaiqi_btn_start;
                        FrameLayout btnStart = (FrameLayout) ViewBindings.findChildViewById(rootView, id2);
                        if (btnStart != null) {
                            // The field btnSound is bound from the id jiepaiqi_btn_yinxiao. Search
                            // the layout by the id, not by the field name.
                            id2 = ViewIds.jiepaiqi_btn_yinxiao;
                            ImageView btnSound = (ImageView) ViewBindings.findChildViewById(rootView, id2);
                            if (btnSound != null) {
                                id2 = ViewIds.jiepaiqi_iv_start;
                                ImageView ivStart = (ImageView) ViewBindings.findChildViewById(rootView, id2);
                                if (ivStart != null) {
                                    id2 = ViewIds.jiepaiqi_paizi_frame;
                                    LinearLayout paiziFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, id2);
                                    if (paiziFrame != null) {
                                        id2 = ViewIds.jiepaiqi_volume_btn;
                                        ImageView volumeBtn = (ImageView) ViewBindings.findChildViewById(rootView, id2);
                                        if (volumeBtn != null) {
                                            id2 = ViewIds.jiepaiqi_volume_outer;
                                            LinearLayout volumeOuter = (LinearLayout) ViewBindings.findChildViewById(rootView, id2);
                                            if (volumeOuter != null) {
                                                // The three wheel ids use the prefix jiepaizi_,
                                                // unlike the jiepaiqi_ ids above. Each constant must
                                                // match the layout's id exactly for the lookup to
                                                // succeed.
                                                id2 = ViewIds.jiepaizi_paizi_wheel;
                                                WheelView paiziWheel = (WheelView) ViewBindings.findChildViewById(rootView, id2);
                                                if (paiziWheel != null) {
                                                    id2 = ViewIds.jiepaizi_paizi_wheel_down;
                                                    // No cast, because the field is a plain View. Only
                                                    // presence is checked here.
                                                    View paiziWheelDown = ViewBindings.findChildViewById(rootView, id2);
                                                    if (paiziWheelDown != null) {
                                                        id2 = ViewIds.jiepaizi_paizi_wheel_up;
                                                        View paiziWheelUp = ViewBindings.findChildViewById(rootView, id2);
                                                        if (paiziWheelUp != null) {
                                                            // From here on the ids carry no screen prefix
                                                            // (mark_seek_bar, tv_delay_time, v_mark_line,
                                                            // v_mark_parent, v_volume_seek_bar). Any layout that
                                                            // reuses these names elsewhere does not interfere,
                                                            // because the search is limited to this root's
                                                            // children.
                                                            id2 = ViewIds.mark_seek_bar;
                                                            VerticalSeekBar markSeekBar = (VerticalSeekBar) ViewBindings.findChildViewById(rootView, id2);
                                                            if (markSeekBar != null) {
                                                                id2 = ViewIds.tv_delay_time;
                                                                TextView delayTimeText = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                if (delayTimeText != null) {
                                                                    id2 = ViewIds.v_mark_line;
                                                                    View vMarkLine = ViewBindings.findChildViewById(rootView, id2);
                                                                    if (vMarkLine != null) {
                                                                        id2 = ViewIds.v_mark_parent;
                                                                        FrameLayout markParent = (FrameLayout) ViewBindings.findChildViewById(rootView, id2);
                                                                        if (markParent != null) {
                                                                            // This is the last lookup, so a missing
                                                                            // v_volume_seek_bar is reported only after all
                                                                            // seventeen earlier views have been found.
                                                                            id2 = ViewIds.v_volume_seek_bar;
                                                                            VerticalRangeSeekBar volumeSeekBar = (VerticalRangeSeekBar) ViewBindings.findChildViewById(rootView, id2);
                                                                            if (volumeSeekBar != null) {
                                                                                // The root is cast to RelativeLayout here. A layout
                                                                                // with a different root type throws
                                                                                // ClassCastException even when every child was
                                                                                // found.
                                                                                return new JiepaiqiBinding((RelativeLayout) rootView, animLayer, animLayerOuter, btnBack, btnPaizi, btnStart, btnSound, ivStart, paiziFrame, volumeBtn, volumeOuter, paiziWheel, paiziWheelDown, paiziWheelUp, markSeekBar, delayTimeText, vMarkLine, markParent, volumeSeekBar);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id2 names the first id whose lookup returned null, since no later lookup runs after a
        // failure.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
