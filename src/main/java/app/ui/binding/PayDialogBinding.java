package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binds the pay dialog layout, whose root must be a RelativeLayout; all twelve child views are
 * required.
 */
public final class PayDialogBinding implements ViewBinding {
    private final @NonNull RelativeLayout rootLayout;

    public final @NonNull FrameLayout action1Layout;
    public final @NonNull LinearLayout action2Layout;
    public final @NonNull LinearLayout agreementLayout;
    public final @NonNull LinearLayout agreementOutLayout;
    public final @NonNull LinearLayout contentLayout;
    public final @NonNull CheckBox agreementCheckBox;
    public final @NonNull TextView action1Text;
    public final @NonNull TextView action2Text;
    public final @NonNull TextView contentText;
    public final @NonNull TextView privateText;
    public final @NonNull TextView titleText;
    public final @NonNull View animBgView;

    private PayDialogBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull FrameLayout action1Layout,
            @NonNull LinearLayout action2Layout,
            @NonNull LinearLayout agreementLayout,
            @NonNull LinearLayout agreementOutLayout,
            @NonNull LinearLayout contentLayout,
            @NonNull CheckBox agreementCheckBox,
            @NonNull TextView action1Text,
            @NonNull TextView action2Text,
            @NonNull TextView contentText,
            @NonNull TextView privateText,
            @NonNull TextView titleText,
            @NonNull View animBgView) {
        this.rootLayout = rootLayout;
        this.action1Layout = action1Layout;
        this.action2Layout = action2Layout;
        this.agreementLayout = agreementLayout;
        this.agreementOutLayout = agreementOutLayout;
        this.contentLayout = contentLayout;
        this.agreementCheckBox = agreementCheckBox;
        this.action1Text = action1Text;
        this.action2Text = action2Text;
        this.contentText = contentText;
        this.privateText = privateText;
        this.titleText = titleText;
        this.animBgView = animBgView;
    }

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PayDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PayDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Passing root with attachToRoot false lets the inflated view take its layout params from
        // root without being added; attaching happens only below.
        View rootView = inflater.inflate(LayoutIds.sledog_pay_dialog, root, false);
        if (attachToRoot) {
            // Throws if attachToRoot is true and root is null.
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PayDialogBinding bind(@NonNull View rootView) {
        int id;

        // id is set before every lookup so that, on a break, the message below names the view that
        // was not found.
        missingId: {
            id = ViewIds.fl_action_1;
            FrameLayout action1Layout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (action1Layout == null) break missingId;

            id = ViewIds.fl_action_2;
            // The id says fl_action_2, but the view is cast to LinearLayout; the widget type in
            // the layout, not the id name, must match the cast.
            LinearLayout action2Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (action2Layout == null) break missingId;

            id = ViewIds.ll_agreement;
            LinearLayout agreementLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (agreementLayout == null) break missingId;

            id = ViewIds.ll_agreement_out;
            LinearLayout agreementOutLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (agreementOutLayout == null) break missingId;

            id = ViewIds.ll_content;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;

            id = ViewIds.rb_agreement;
            // rb_agreement must be a CheckBox, or this cast throws ClassCastException.
            CheckBox agreementCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (agreementCheckBox == null) break missingId;

            id = ViewIds.tv_action1;
            TextView action1Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (action1Text == null) break missingId;

            id = ViewIds.tv_action_2;
            TextView action2Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (action2Text == null) break missingId;

            id = ViewIds.tv_content;
            TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) break missingId;

            id = ViewIds.tv_private;
            TextView privateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privateText == null) break missingId;

            id = ViewIds.tv_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = ViewIds.v_anim_bg;
            View animBgView = ViewBindings.findChildViewById(rootView, id);
            if (animBgView == null) break missingId;

            return new PayDialogBinding(
                    (RelativeLayout) rootView,
                    action1Layout,
                    action2Layout,
                    agreementLayout,
                    agreementOutLayout,
                    contentLayout,
                    agreementCheckBox,
                    action1Text,
                    action2Text,
                    contentText,
                    privateText,
                    titleText,
                    animBgView);
        }
        // Only reached through a break; id then holds the first missing view's id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
