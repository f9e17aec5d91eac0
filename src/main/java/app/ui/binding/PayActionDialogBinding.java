/*
 * Gives typed access to the views of the pay action dialog layout. The one-argument inflate
 * delegates with no parent and no attaching. The three-argument inflate builds
 * LayoutIds.sledog_pay_action_dialog, optionally adds it to a parent, then calls bind. bind finds
 * eight required children in a fixed order and either constructs the binding or throws naming the
 * first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbedor.base.app.widget.TextGravityTextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class PayActionDialogBinding implements ViewBinding {
    private final @NonNull RelativeLayout rootLayout;

    /**
     * Field declaration order differs from the constructor's parameter order. The constructor
     * assigns by name, so this has no effect, but the arguments in bind must follow the
     * constructor list.
     */
    public final @NonNull View animBgView;
    public final @NonNull LinearLayout llContent;
    public final @NonNull FrameLayout payCmbAppPay;
    /**
     * Looked up under the id confirm_dilog_payaction, whose name does not match the field name.
     */
    public final @NonNull LinearLayout payActionLayout;
    public final @NonNull FrameLayout payAlipay;
    public final @NonNull FrameLayout payQqAppPay;
    public final @NonNull FrameLayout payWxpy;
    /**
     * Typed as TextGravityTextView, so the tv_title view in this layout must be that class or the
     * cast in bind fails with ClassCastException.
     */
    public final @NonNull TextGravityTextView titleView;

    private PayActionDialogBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull LinearLayout payActionLayout,
            @NonNull LinearLayout llContent,
            @NonNull FrameLayout payAlipay,
            @NonNull FrameLayout payCmbAppPay,
            @NonNull FrameLayout payQqAppPay,
            @NonNull FrameLayout payWxpy,
            @NonNull TextGravityTextView titleView,
            @NonNull View animBgView) {
        this.rootLayout = rootLayout;
        this.payActionLayout = payActionLayout;
        this.llContent = llContent;
        this.payAlipay = payAlipay;
        this.payCmbAppPay = payCmbAppPay;
        this.payQqAppPay = payQqAppPay;
        this.payWxpy = payWxpy;
        this.titleView = titleView;
        this.animBgView = animBgView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * With a null parent, the inflated root gets no layout parameters from a parent and is not
     * attached anywhere.
     */
    @NonNull
    public static PayActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because addView is called on it directly.
     * The view is added before bind runs, so it stays attached even if bind throws.
     */
    @NonNull
    public static PayActionDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.sledog_pay_action_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PayActionDialogBinding bind(@NonNull View rootView) {
        int id;

        // Each branch below breaks out when a view is missing, skipping construction; id keeps the
        // last attempted id, which is the missing one.
        missingId: {
            id = ViewIds.confirm_dilog_payaction;
            // findChildViewById may return null, as the annotation records. The check right after
            // enforces the non-null contract of the final field.
            @Nullable LinearLayout payActionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (payActionLayout == null) {
                break missingId;
            }

            id = ViewIds.ll_content;
            @Nullable LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = ViewIds.pay_alipay;
            @Nullable FrameLayout payAlipay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (payAlipay == null) {
                break missingId;
            }

            id = ViewIds.pay_cmb_app_pay;
            @Nullable FrameLayout payCmbAppPay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (payCmbAppPay == null) {
                break missingId;
            }

            id = ViewIds.pay_qq_app_pay;
            @Nullable FrameLayout payQqAppPay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (payQqAppPay == null) {
                break missingId;
            }

            id = ViewIds.pay_wxpy;
            @Nullable FrameLayout payWxpy = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (payWxpy == null) {
                break missingId;
            }

            id = ViewIds.tv_title;
            @Nullable TextGravityTextView titleView = (TextGravityTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.v_anim_bg;
            @Nullable View animBgView = ViewBindings.findChildViewById(rootView, id);
            if (animBgView == null) {
                break missingId;
            }

            // Arguments follow the constructor's order, with payActionLayout first, not the field
            // declaration order; a swapped pair of same-typed arguments would compile but bind the
            // wrong views.
            return new PayActionDialogBinding(
                    (RelativeLayout) rootView,
                    payActionLayout,
                    llContent,
                    payAlipay,
                    payCmbAppPay,
                    payQqAppPay,
                    payWxpy,
                    titleView,
                    animBgView);
        }
        // Resolves the missing id to a resource name so the exception text says which view the
        // layout lacks.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
