/*
 * Binds the activity_main_tab screen: a ConstraintLayout root holding tip, mark and tone controls
 * and three included sub-layouts. Plain children are found with ViewBindings.findChildViewById,
 * while each include is found as a View and then handed to its own binding's bind, so a nested
 * binding fails by its own rules. Every lookup is required: the first absent id aborts the whole
 * bind with a NullPointerException naming it, and no partial binding is returned. Only the
 * three-argument inflate exists, so callers pass the parent and the attach flag explicitly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MainTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTipLayout;

  @NonNull
  public final ImageView ivMark;

  @NonNull
  public final ImageView ivTone;

  /**
   * Nested binding over the layout_mingjia include; its bind only null-checks the view and casts
   * it to LinearLayout.
   */
  @NonNull
  public final MingjiaLayoutBinding layoutMingjia;

  @NonNull
  public final LinearLayout llActionMark;

  @NonNull
  public final LinearLayout llActionTone;

  /**
   * Same object as rootView; the root is exposed under this name as well.
   */
  @NonNull
  public final ConstraintLayout listener;

  /**
   * Built by SingleImageBinding.bind from the view found under tip_layout.
   */
  @NonNull
  public final SingleImageBinding tipLayout;

  @NonNull
  public final TextView tvMarkTitle;

  @NonNull
  public final TextView tvToneTitle;

  @NonNull
  public final AvatarItemBinding wxLayout;

  private MainTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTipLayout, @NonNull ImageView ivMark,
      @NonNull ImageView ivTone, @NonNull MingjiaLayoutBinding layoutMingjia,
      @NonNull LinearLayout llActionMark, @NonNull LinearLayout llActionTone,
      @NonNull ConstraintLayout listener, @NonNull SingleImageBinding tipLayout,
      @NonNull TextView tvMarkTitle, @NonNull TextView tvToneTitle,
      @NonNull AvatarItemBinding wxLayout) {
    this.rootView = rootView;
    this.clTipLayout = clTipLayout;
    this.ivMark = ivMark;
    this.ivTone = ivTone;
    this.layoutMingjia = layoutMingjia;
    this.llActionMark = llActionMark;
    this.llActionTone = llActionTone;
    this.listener = listener;
    this.tipLayout = tipLayout;
    this.tvMarkTitle = tvMarkTitle;
    this.tvToneTitle = tvToneTitle;
    this.wxLayout = wxLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent without attaching, so layout params match it. addView follows only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      id = ViewIds.cl_tip_layout;
      ConstraintLayout clTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (clTipLayout == null) {
        break missingId;
      }

      // The field ivMark takes the view with id iv_mark_action, not iv_mark; the tone image
      // likewise uses iv_tone_action.
      id = ViewIds.iv_mark_action;
      ImageView ivMark = ViewBindings.findChildViewById(rootView, id);
      if (ivMark == null) {
        break missingId;
      }

      id = ViewIds.iv_tone_action;
      ImageView ivTone = ViewBindings.findChildViewById(rootView, id);
      if (ivTone == null) {
        break missingId;
      }

      id = ViewIds.layout_mingjia;
      View layoutMingjia = ViewBindings.findChildViewById(rootView, id);
      if (layoutMingjia == null) {
        break missingId;
      }
      // The nested bind runs immediately, before the remaining lookups, so its own failure
      // surfaces ahead of any later missing id here.
      MingjiaLayoutBinding binding_layoutMingjia = MingjiaLayoutBinding.bind(layoutMingjia);

      id = ViewIds.ll_action_mark;
      LinearLayout llActionMark = ViewBindings.findChildViewById(rootView, id);
      if (llActionMark == null) {
        break missingId;
      }

      id = ViewIds.ll_action_tone;
      LinearLayout llActionTone = ViewBindings.findChildViewById(rootView, id);
      if (llActionTone == null) {
        break missingId;
      }

      // The root cast needs no lookup, so id is not updated, and a ClassCastException here is not
      // turned into the missing-view message.
      ConstraintLayout listener = (ConstraintLayout) rootView;

      id = ViewIds.tip_layout;
      View tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }
      SingleImageBinding binding_tipLayout = SingleImageBinding.bind(tipLayout);

      id = ViewIds.tv_mark_title;
      TextView tvMarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_tone_title;
      TextView tvToneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToneTitle == null) {
        break missingId;
      }

      id = ViewIds.wx_layout;
      View wxLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxLayout == null) {
        break missingId;
      }
      AvatarItemBinding binding_wxLayout = AvatarItemBinding.bind(wxLayout);

      return new MainTabBinding((ConstraintLayout) rootView, clTipLayout, ivMark, ivTone,
          binding_layoutMingjia, llActionMark, llActionTone, listener,
          binding_tipLayout, tvMarkTitle, tvToneTitle, binding_wxLayout);
    }
    // id still holds the last id tried, for example wx_layout when every earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
