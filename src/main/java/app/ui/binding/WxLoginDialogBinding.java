package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.obbedor.base.app.widget.MaxHeightScrollView;
import m8.a_2;
import m8.b_2;

/**
 * Binding for the login dialog layout. okLayout is a nested binding, not a plain view, and the
 * root must be a RelativeLayout.
 */
public final class WxLoginDialogBinding implements a_2 {
    public final LinearLayout agreement;
    public final CheckBox agreementCheckBox;
    public final LinearLayout agreementOuter;
    public final View animBg;
    public final LinearLayout content;
    public final TextView contentText;
    public final OkButtonBinding okLayout;
    public final TextView privateText;
    private final RelativeLayout rootView;
    public final MaxHeightScrollView scrollView;
    public final TextView titleText;

    /**
     * Every argument has been null-checked by bind(). The argument order differs from the field
     * declaration order, so match arguments by name, not by position.
     */
    private WxLoginDialogBinding(RelativeLayout rootView, LinearLayout agreement, LinearLayout agreementOuter, LinearLayout content, OkButtonBinding okLayout, CheckBox agreementCheckBox, MaxHeightScrollView scrollView, TextView contentText, TextView privateText, TextView titleText, View animBg) {
        this.rootView = rootView;
        this.agreement = agreement;
        this.agreementOuter = agreementOuter;
        this.content = content;
        this.okLayout = okLayout;
        this.agreementCheckBox = agreementCheckBox;
        this.scrollView = scrollView;
        this.contentText = contentText;
        this.privateText = privateText;
        this.titleText = titleText;
        this.animBg = animBg;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Builds the binding with no parent and no attachment.
     */
    public static WxLoginDialogBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * The root is added to parent only when attachToRoot is true. In that case parent must be
     * non-null, or addView throws.
     */
    public static WxLoginDialogBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.wx_login_dialog, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks every required view in turn and throws on the first one not found. Reordering the
     * lookups changes which ID a failure reports.
     */
    public static WxLoginDialogBinding bind(View rootView) {
        int id2 = ViewIds.ll_agreement;
        LinearLayout agreement = (LinearLayout) b_2.a(rootView, id2);
        if (agreement != null) {
            id2 = ViewIds.ll_agreement_out;
            LinearLayout agreementOuter = (LinearLayout) b_2.a(rootView, id2);
            if (agreementOuter != null) {
                id2 = ViewIds.ll_content;
                LinearLayout content = (LinearLayout) b_2.a(rootView, id2);
                if (content != null) {
                    id2 = ViewIds.ll_ok_1;
                    // Only this container is looked up here. The views inside it are resolved by
                    // OkButtonBinding.bind.
                    View ll_ok = b_2.a(rootView, id2);
                    if (ll_ok != null) {
                        // The nested bind runs before the remaining lookups, so its own failure
                        // can surface before a later missing view in this layout.
                        OkButtonBinding ll_ok2 = OkButtonBinding.bind(ll_ok);
                        id2 = ViewIds.rb_agreement;
                        CheckBox agreementCheckBox = (CheckBox) b_2.a(rootView, id2);
                        if (agreementCheckBox != null) {
                            id2 = ViewIds.scroll_view;
                            MaxHeightScrollView scroll_view = (MaxHeightScrollView) b_2.a(rootView, id2);
                            if (scroll_view != null) {
                                id2 = ViewIds.tv_content;
                                TextView contentText = (TextView) b_2.a(rootView, id2);
                                if (contentText != null) {
                                    id2 = ViewIds.tv_private;
                                    TextView privateText = (TextView) b_2.a(rootView, id2);
                                    if (privateText != null) {
                                        id2 = ViewIds.tv_title;
                                        TextView titleText = (TextView) b_2.a(rootView, id2);
                                        if (titleText != null) {
                                            id2 = ViewIds.v_anim_bg;
                                            View v_anim_bg = b_2.a(rootView, id2);
                                            if (v_anim_bg != null) {
                                                return new WxLoginDialogBinding((RelativeLayout) rootView, agreement, agreementOuter, content, ll_ok2, agreementCheckBox, scroll_view, contentText, privateText, titleText, v_anim_bg);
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
        // id2 still holds the ID whose lookup returned null, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
