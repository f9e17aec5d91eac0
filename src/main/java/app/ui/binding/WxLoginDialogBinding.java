/*
 * Inflates or binds a dialog layout with a RelativeLayout root. The layout holds agreement rows
 * with a CheckBox, a content area in a MaxHeightScrollView, title, content and tvPrivate texts, a
 * background view, and an included sub-layout wrapped by OkButtonBinding. inflate calls
 * inflateWithParent with no parent. inflateWithParent inflates, optionally attaches, then calls
 * bind. bind looks up ten ids in a fixed order, wraps the include as soon as it is found, and
 * throws a NullPointerException naming the first missing id.
 */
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WxLoginDialogBinding implements ViewBinding {
    public final LinearLayout llAgreement;
    public final CheckBox agreementCheckBox;
    public final LinearLayout llAgreementOut;
    public final View vAnimBg;
    public final LinearLayout llContent;
    public final TextView contentText;
    /**
     * Holds the binding object created from the ll_ok_1 include rather than the included view
     * itself.
     */
    public final OkButtonBinding okLayout;
    public final TextView tvPrivate;
    private final RelativeLayout rootView;
    public final MaxHeightScrollView scrollView;
    public final TextView titleText;

    /**
     * Parameter order matches lookup order, not field declaration order. Several neighbouring
     * parameters share the types LinearLayout or TextView, so a swapped argument still compiles
     * but mislabels a view.
     */
    private WxLoginDialogBinding(RelativeLayout rootView, LinearLayout llAgreement, LinearLayout llAgreementOut, LinearLayout llContent, OkButtonBinding okLayout, CheckBox agreementCheckBox, MaxHeightScrollView scrollView, TextView contentText, TextView tvPrivate, TextView titleText, View vAnimBg) {
        this.rootView = rootView;
        this.llAgreement = llAgreement;
        this.llAgreementOut = llAgreementOut;
        this.llContent = llContent;
        this.okLayout = okLayout;
        this.agreementCheckBox = agreementCheckBox;
        this.scrollView = scrollView;
        this.contentText = contentText;
        this.tvPrivate = tvPrivate;
        this.titleText = titleText;
        this.vAnimBg = vAnimBg;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static WxLoginDialogBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static WxLoginDialogBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is passed as false so the RelativeLayout root is returned for bind. When
        // attachToRoot is true, parent must be non-null for the addView below.
        View root = inflater.inflate(LayoutIds.wx_login_dialog, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in order: ll_agreement, ll_agreement_out, ll_content, ll_ok_1, rb_agreement,
     * scroll_view, tv_content, tv_private, tv_title, v_anim_bg. id2 is set before each search, so
     * a failure reports exactly the id that returned null.
     */
    public static WxLoginDialogBinding bind(View rootView) {
        int id2 = ViewIds.ll_agreement;
        LinearLayout llAgreement = (LinearLayout) ViewBindings.findChildViewById(rootView, id2);
        if (llAgreement != null) {
            id2 = ViewIds.ll_agreement_out;
            LinearLayout llAgreementOut = (LinearLayout) ViewBindings.findChildViewById(rootView, id2);
            if (llAgreementOut != null) {
                id2 = ViewIds.ll_content;
                LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id2);
                if (llContent != null) {
                    // The include id is ll_ok_1, the local is ll_ok and the field is okLayout. The
                    // id is what must match the layout.
                    id2 = ViewIds.ll_ok_1;
                    View ll_ok = ViewBindings.findChildViewById(rootView, id2);
                    if (ll_ok != null) {
                        // The nested binding is created immediately, before rb_agreement is
                        // searched. If OkButtonBinding.bind throws, that exception propagates and
                        // no later id is checked.
                        OkButtonBinding ll_ok2 = OkButtonBinding.bind(ll_ok);
                        id2 = ViewIds.rb_agreement;
                        CheckBox agreementCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id2);
                        if (agreementCheckBox != null) {
                            id2 = ViewIds.scroll_view;
                            MaxHeightScrollView scroll_view = (MaxHeightScrollView) ViewBindings.findChildViewById(rootView, id2);
                            if (scroll_view != null) {
                                // tv_content is also bound by LogoffResultBinding. Sharing the id
                                // across layouts works because each lookup is confined to the root
                                // passed in.
                                id2 = ViewIds.tv_content;
                                TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                if (contentText != null) {
                                    id2 = ViewIds.tv_private;
                                    TextView tvPrivate = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                    if (tvPrivate != null) {
                                        id2 = ViewIds.tv_title;
                                        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                        if (titleText != null) {
                                            id2 = ViewIds.v_anim_bg;
                                            // A plain View with no cast, so any view class with id
                                            // v_anim_bg satisfies the check.
                                            View v_anim_bg = ViewBindings.findChildViewById(rootView, id2);
                                            if (v_anim_bg != null) {
                                                // The root is cast to RelativeLayout only here,
                                                // after all ten children are found.
                                                return new WxLoginDialogBinding((RelativeLayout) rootView, llAgreement, llAgreementOut, llContent, ll_ok2, agreementCheckBox, scroll_view, contentText, tvPrivate, titleText, v_anim_bg);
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
        // For example, if the first four ids are found and wrapped but rb_agreement is absent, id2
        // equals rb_agreement and the message names it.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
