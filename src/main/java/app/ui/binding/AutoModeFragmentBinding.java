/*
 * Gives typed access to the views of the auto-mode fragment layout so callers avoid repeated
 * lookups. inflate builds LayoutIds.fragment_auto_mode_layout, optionally adds it to a parent, and
 * passes it to bind. bind looks up each required child by id and wraps the layout_tone_title child
 * in its own TitleTabsBinding. It constructs the instance only when every lookup succeeds;
 * otherwise it throws an exception naming the first absent view's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbedor.base.app.instrument.play.record.SeekBarView;
import com.obbedor.base.app.widget.loopview.FixLooperView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Every public field is final and is set once in the private constructor, so a binding never
 * changes which views it points to. To cover a different view tree, call bind again.
 */
public final class AutoModeFragmentBinding implements ViewBinding {
    /**
     * The root that bind was given, exposed through getRoot. bind casts it to LinearLayout, so a
     * root of another type fails with ClassCastException.
     */
    private final @NonNull LinearLayout rootLayout;

    /**
     * The three ViewStub fields hold placeholders. Once a stub is inflated it removes itself from
     * its parent, so the field still refers to the stub object rather than to the inflated
     * content.
     */
    public final @NonNull ViewStub erhuAutoStub;
    public final @NonNull ViewStub guzheng47AutoStub;
    public final @NonNull ImageView keduImage;
    public final @NonNull RelativeLayout keduBgLayout;
    public final @NonNull LinearLayout layerNormalMode;
    /**
     * Built in bind by passing the child found under layout_tone_title to TitleTabsBinding.bind,
     * rather than by casting that child.
     */
    public final @NonNull TitleTabsBinding layoutToneTitle;
    public final @NonNull FixLooperView looperCenter;
    public final @NonNull FixLooperView looperHz;
    public final @NonNull FixLooperView looperLeft;
    public final @NonNull FixLooperView looperRight;
    /**
     * Typed as plain View because bind does no cast for mode_bigger_btn, and likewise for
     * turner_degree, so any view class with those ids is accepted.
     */
    public final @NonNull View modeBiggerBtn;
    public final @NonNull FrameLayout modeBiggerLayout;
    public final @NonNull ViewStub normalAutoStub;
    public final @NonNull SeekBarView seekBarView;
    public final @NonNull View turnerDegree;
    public final @NonNull TextView tvHighKey;
    public final @NonNull TextView tvTestView;

    private AutoModeFragmentBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ViewStub erhuAutoStub,
            @NonNull ViewStub guzheng47AutoStub,
            @NonNull ImageView keduImage,
            @NonNull RelativeLayout keduBgLayout,
            @NonNull LinearLayout layerNormalMode,
            @NonNull TitleTabsBinding layoutToneTitle,
            @NonNull FixLooperView looperCenter,
            @NonNull FixLooperView looperHz,
            @NonNull FixLooperView looperLeft,
            @NonNull FixLooperView looperRight,
            @NonNull View modeBiggerBtn,
            @NonNull FrameLayout modeBiggerLayout,
            @NonNull ViewStub normalAutoStub,
            @NonNull SeekBarView seekBarView,
            @NonNull View turnerDegree,
            @NonNull TextView tvHighKey,
            @NonNull TextView tvTestView) {
        this.rootLayout = rootLayout;
        this.erhuAutoStub = erhuAutoStub;
        this.guzheng47AutoStub = guzheng47AutoStub;
        this.keduImage = keduImage;
        this.keduBgLayout = keduBgLayout;
        this.layerNormalMode = layerNormalMode;
        this.layoutToneTitle = layoutToneTitle;
        this.looperCenter = looperCenter;
        this.looperHz = looperHz;
        this.looperLeft = looperLeft;
        this.looperRight = looperRight;
        this.modeBiggerBtn = modeBiggerBtn;
        this.modeBiggerLayout = modeBiggerLayout;
        this.normalAutoStub = normalAutoStub;
        this.seekBarView = seekBarView;
        this.turnerDegree = turnerDegree;
        this.tvHighKey = tvHighKey;
        this.tvTestView = tvTestView;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with attachToRoot forced to false, so a given parent only supplies layout
     * parameters, then adds the view by hand. When attachToRoot is true, root must therefore be
     * non-null. Adding happens before bind, so if bind throws, the new view stays in the parent.
     */
    public static AutoModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View rootView = inflater.inflate(LayoutIds.fragment_auto_mode_layout, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    public static AutoModeFragmentBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id here, so after a break this variable names exactly the
        // view that was missing.
        int id;

        // Each failed lookup breaks out of this labeled block, skipping the constructor and
        // falling through to the throw below. Lookup order decides which id is reported: if both
        // iv_kedu and looper_hz are absent, iv_kedu is checked first and is the one named.
        missingId: {
            id = ViewIds.erhu_auto_stub;
            // findChildViewById searches below rootView. A view found with the wrong class makes
            // the cast throw ClassCastException instead of the missing-view message.
            ViewStub erhuAutoStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (erhuAutoStub == null) break missingId;

            id = ViewIds.guzheng_4_7_auto_stub;
            ViewStub guzheng47AutoStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (guzheng47AutoStub == null) break missingId;

            id = ViewIds.iv_kedu;
            ImageView keduImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (keduImage == null) break missingId;

            id = ViewIds.iv_kedu_bg;
            RelativeLayout keduBgLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (keduBgLayout == null) break missingId;

            id = ViewIds.layer_normal_mode;
            LinearLayout layerNormalMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layerNormalMode == null) break missingId;

            id = ViewIds.layout_tone_title;
            View toneTitleLayoutRaw = ViewBindings.findChildViewById(rootView, id);
            // The null check comes before TitleTabsBinding.bind, so an absent title child is
            // reported here under layout_tone_title rather than being handed to the nested bind.
            if (toneTitleLayoutRaw == null) break missingId;
            TitleTabsBinding layoutToneTitle = TitleTabsBinding.bind(toneTitleLayoutRaw);

            id = ViewIds.looper_center;
            FixLooperView looperCenter = (FixLooperView) ViewBindings.findChildViewById(rootView, id);
            if (looperCenter == null) break missingId;

            id = ViewIds.looper_hz;
            FixLooperView looperHz = (FixLooperView) ViewBindings.findChildViewById(rootView, id);
            if (looperHz == null) break missingId;

            id = ViewIds.looper_left;
            FixLooperView looperLeft = (FixLooperView) ViewBindings.findChildViewById(rootView, id);
            if (looperLeft == null) break missingId;

            id = ViewIds.looper_right;
            FixLooperView looperRight = (FixLooperView) ViewBindings.findChildViewById(rootView, id);
            if (looperRight == null) break missingId;

            id = ViewIds.mode_bigger_btn;
            View modeBiggerBtn = ViewBindings.findChildViewById(rootView, id);
            if (modeBiggerBtn == null) break missingId;

            id = ViewIds.mode_bigger_layout;
            FrameLayout modeBiggerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (modeBiggerLayout == null) break missingId;

            id = ViewIds.normal_auto_stub;
            ViewStub normalAutoStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (normalAutoStub == null) break missingId;

            id = ViewIds.seekbar_view;
            SeekBarView seekBarView = (SeekBarView) ViewBindings.findChildViewById(rootView, id);
            if (seekBarView == null) break missingId;

            id = ViewIds.turner_degree;
            View turnerDegree = ViewBindings.findChildViewById(rootView, id);
            if (turnerDegree == null) break missingId;

            id = ViewIds.tv_high_key;
            TextView tvHighKey = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHighKey == null) break missingId;

            id = ViewIds.tv_test_view;
            TextView tvTestView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTestView == null) break missingId;

            // Reached only when all seventeen lookups returned non-null. The root cast happens
            // here, after the lookups.
            return new AutoModeFragmentBinding(
                    (LinearLayout) rootView,
                    erhuAutoStub,
                    guzheng47AutoStub,
                    keduImage,
                    keduBgLayout,
                    layerNormalMode,
                    layoutToneTitle,
                    looperCenter,
                    looperHz,
                    looperLeft,
                    looperRight,
                    modeBiggerBtn,
                    modeBiggerLayout,
                    normalAutoStub,
                    seekBarView,
                    turnerDegree,
                    tvHighKey,
                    tvTestView);
        }
        // Turns the numeric id into its package:type/entry resource name so the message identifies
        // the view; an id with no name makes getResourceName throw Resources.NotFoundException
        // instead.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
