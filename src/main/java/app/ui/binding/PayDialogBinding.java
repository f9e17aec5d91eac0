/*
 * Gives typed access to the views of the pay dialog layout, including two action areas, an
 * agreement row with a checkbox, and title and content texts. inflate builds
 * LayoutIds.sledog_pay_dialog, with a one-argument form that uses no parent, and passes the view
 * to bind. bind looks up twelve required children in a fixed order and builds the binding only
 * when all exist; otherwise it throws naming the first missing id.
 */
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

public final class PayDialogBinding implements ViewBinding {
    private final @NonNull RelativeLayout rootLayout;

    /**
     * flAction1 is a FrameLayout while flAction2 is a LinearLayout. bind casts each to its own
     * type, so changing either container in the layout requires changing both the field and its
     * cast.
     */
    public final @NonNull FrameLayout flAction1;
    public final @NonNull LinearLayout flAction2;
    /**
     * agreementLayout comes from ll_agreement and llAgreementOut from ll_agreement_out; these are
     * two separate required containers.
     */
    public final @NonNull LinearLayout agreementLayout;
    public final @NonNull LinearLayout llAgreementOut;
    public final @NonNull LinearLayout llContent;
    /**
     * Bound from rb_agreement and cast to CheckBox, so the view under that id must be a CheckBox
     * or a subclass.
     */
    public final @NonNull CheckBox agreementCheckBox;
    public final @NonNull TextView action1Text;
    public final @NonNull TextView action2Text;
    public final @NonNull TextView contentText;
    public final @NonNull TextView tvPrivate;
    public final @NonNull TextView titleText;
    public final @NonNull View vAnimBg;

    /**
     * Private, so only bind constructs instances, and only after checking that every view is
     * non-null.
     */
    private PayDialogBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull FrameLayout flAction1,
            @NonNull LinearLayout flAction2,
            @NonNull LinearLayout agreementLayout,
            @NonNull LinearLayout llAgreementOut,
            @NonNull LinearLayout llContent,
            @NonNull CheckBox agreementCheckBox,
            @NonNull TextView action1Text,
            @NonNull TextView action2Text,
            @NonNull TextView contentText,
            @NonNull TextView tvPrivate,
            @NonNull TextView titleText,
            @NonNull View vAnimBg) {
        this.rootLayout = rootLayout;
        this.flAction1 = flAction1;
        this.flAction2 = flAction2;
        this.agreementLayout = agreementLayout;
        this.llAgreementOut = llAgreementOut;
        this.llContent = llContent;
        this.agreementCheckBox = agreementCheckBox;
        this.action1Text = action1Text;
        this.action2Text = action2Text;
        this.contentText = contentText;
        this.tvPrivate = tvPrivate;
        this.titleText = titleText;
        this.vAnimBg = vAnimBg;
    }

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Uses no parent, so no parent supplies layout parameters for the root and nothing is
     * attached.
     */
    @NonNull
    public static PayDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot true requires a non-null root. Adding happens before bind, so a failed bind
     * leaves the view attached.
     */
    @NonNull
    public static PayDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot) {
        View rootView = inflater.inflate(LayoutIds.sledog_pay_dialog, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PayDialogBinding bind(@NonNull View rootView) {
        int id;

        // Breaking out skips the constructor, and id holds the failed lookup's id. For example, if
        // rb_agreement and tv_title are both absent, rb_agreement is checked first and is the one
        // reported.
        missingId: {
            id = ViewIds.fl_action_1;
            FrameLayout flAction1 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flAction1 == null) break missingId;

            id = ViewIds.fl_action_2;
            LinearLayout flAction2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (flAction2 == null) break missingId;

            id = ViewIds.ll_agreement;
            LinearLayout agreementLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (agreementLayout == null) break missingId;

            id = ViewIds.ll_agreement_out;
            LinearLayout llAgreementOut = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llAgreementOut == null) break missingId;

            id = ViewIds.ll_content;
            LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) break missingId;

            id = ViewIds.rb_agreement;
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
            TextView tvPrivate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrivate == null) break missingId;

            // Cast to plain TextView here, while PayActionDialogBinding casts its tv_title view to
            // TextGravityTextView; each cast depends only on the layout being bound.
            id = ViewIds.tv_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = ViewIds.v_anim_bg;
            View vAnimBg = ViewBindings.findChildViewById(rootView, id);
            if (vAnimBg == null) break missingId;

            // Reached only after all twelve lookups succeed. The root is cast to RelativeLayout at
            // this point, so a root of another type fails after the lookups.
            return new PayDialogBinding(
                    (RelativeLayout) rootView,
                    flAction1,
                    flAction2,
                    agreementLayout,
                    llAgreementOut,
                    llContent,
                    agreementCheckBox,
                    action1Text,
                    action2Text,
                    contentText,
                    tvPrivate,
                    titleText,
                    vAnimBg);
        }
        // The resource name of the missing id becomes part of the exception message; an id with no
        // name throws Resources.NotFoundException here instead.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
