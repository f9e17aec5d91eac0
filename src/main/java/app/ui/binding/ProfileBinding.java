/*
 * Inflates or binds the profile screen. Its ConstraintLayout root holds a back button, an avatar,
 * two TextViews and thirteen rows, each wrapped in an ArrowItemBinding. bind walks the ids in a
 * fixed order and wraps every row as soon as it is found. It builds the binding only after all
 * seventeen lookups succeed; the first absent id ends the walk with a NullPointerException naming
 * it. The container field is not looked up: it is the root itself, so getRoot and container return
 * the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Same object as rootView; it comes from a cast of the root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ShapeableImageView ivUserAvatar;

  /**
   * Each ArrowItemBinding field holds the result of ArrowItemBinding.bind applied to the view
   * found under the matching layout_ id. The row views themselves are not kept as separate fields.
   */
  @NonNull
  public final ArrowItemBinding layoutAgreement;

  @NonNull
  public final ArrowItemBinding layoutAppDetail;

  @NonNull
  public final ArrowItemBinding layoutLogOut;

  @NonNull
  public final ArrowItemBinding layoutNickName;

  @NonNull
  public final ArrowItemBinding layoutOrderInfo;

  @NonNull
  public final ArrowItemBinding layoutPrivacy;

  @NonNull
  public final ArrowItemBinding layoutQqNumber;

  @NonNull
  public final ArrowItemBinding layoutRegisterTime;

  @NonNull
  public final ArrowItemBinding layoutThird;

  @NonNull
  public final ArrowItemBinding layoutUnRegister;

  @NonNull
  public final ArrowItemBinding layoutUserId;

  @NonNull
  public final ArrowItemBinding layoutUserInfo;

  @NonNull
  public final ArrowItemBinding layoutVipStyle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersionInfo;

  /**
   * Parameter order differs from field order: container comes after the thirteen row bindings,
   * matching the call at the end of bind. Those thirteen share one type, so swapping two of them
   * would still compile and silently bind rows to the wrong fields.
   */
  private ProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ShapeableImageView ivUserAvatar, @NonNull ArrowItemBinding layoutAgreement,
      @NonNull ArrowItemBinding layoutAppDetail, @NonNull ArrowItemBinding layoutLogOut,
      @NonNull ArrowItemBinding layoutNickName, @NonNull ArrowItemBinding layoutOrderInfo,
      @NonNull ArrowItemBinding layoutPrivacy, @NonNull ArrowItemBinding layoutQqNumber,
      @NonNull ArrowItemBinding layoutRegisterTime, @NonNull ArrowItemBinding layoutThird,
      @NonNull ArrowItemBinding layoutUnRegister, @NonNull ArrowItemBinding layoutUserId,
      @NonNull ArrowItemBinding layoutUserInfo, @NonNull ArrowItemBinding layoutVipStyle,
      @NonNull ConstraintLayout container, @NonNull TextView tvTitle,
      @NonNull TextView tvVersionInfo) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutAgreement = layoutAgreement;
    this.layoutAppDetail = layoutAppDetail;
    this.layoutLogOut = layoutLogOut;
    this.layoutNickName = layoutNickName;
    this.layoutOrderInfo = layoutOrderInfo;
    this.layoutPrivacy = layoutPrivacy;
    this.layoutQqNumber = layoutQqNumber;
    this.layoutRegisterTime = layoutRegisterTime;
    this.layoutThird = layoutThird;
    this.layoutUnRegister = layoutUnRegister;
    this.layoutUserId = layoutUserId;
    this.layoutUserInfo = layoutUserInfo;
    this.layoutVipStyle = layoutVipStyle;
    this.container = container;
    this.tvTitle = tvTitle;
    this.tvVersionInfo = tvVersionInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the ConstraintLayout root itself, which bind casts. A
    // true attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids are visited in alphabetical order of their names, from btn_back to tv_version_info.
      // The id reported on failure is therefore the alphabetically first absent one, not the first
      // one on screen.
      id = ViewIds.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.iv_user_avatar;
      ShapeableImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = ViewIds.layout_agreement;
      // Each row is fetched as a plain View because only its presence is checked here;
      // interpreting its contents is left to ArrowItemBinding.bind.
      View layoutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreement == null) {
        break missingId;
      }
      // Wrapping happens right after each successful lookup. Rows found earlier are already
      // wrapped when a later id turns out to be absent, and those wrappers are discarded with the
      // exception.
      ArrowItemBinding binding_layoutAgreement = ArrowItemBinding.bind(layoutAgreement);

      id = ViewIds.layout_app_detail;
      View layoutAppDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppDetail == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutAppDetail = ArrowItemBinding.bind(layoutAppDetail);

      id = ViewIds.layout_log_out;
      View layoutLogOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogOut == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutLogOut = ArrowItemBinding.bind(layoutLogOut);

      id = ViewIds.layout_nick_name;
      View layoutNickName = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickName == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutNickName = ArrowItemBinding.bind(layoutNickName);

      id = ViewIds.layout_order_info;
      View layoutOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderInfo == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutOrderInfo = ArrowItemBinding.bind(layoutOrderInfo);

      id = ViewIds.layout_privacy;
      View layoutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutPrivacy = ArrowItemBinding.bind(layoutPrivacy);

      id = ViewIds.layout_qq_number;
      View layoutQqNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutQqNumber == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutQqNumber = ArrowItemBinding.bind(layoutQqNumber);

      id = ViewIds.layout_register_time;
      View layoutRegisterTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterTime == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutRegisterTime = ArrowItemBinding.bind(layoutRegisterTime);

      id = ViewIds.layout_third;
      View layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutThird = ArrowItemBinding.bind(layoutThird);

      id = ViewIds.layout_un_register;
      View layoutUnRegister = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnRegister == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutUnRegister = ArrowItemBinding.bind(layoutUnRegister);

      id = ViewIds.layout_user_id;
      View layoutUserId = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserId == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutUserId = ArrowItemBinding.bind(layoutUserId);

      id = ViewIds.layout_user_info;
      View layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutUserInfo = ArrowItemBinding.bind(layoutUserInfo);

      id = ViewIds.layout_vip_style;
      View layoutVipStyle = ViewBindings.findChildViewById(rootView, id);
      if (layoutVipStyle == null) {
        break missingId;
      }
      ArrowItemBinding binding_layoutVipStyle = ArrowItemBinding.bind(layoutVipStyle);

      // This cast sits among the lookups but depends only on rootView. A root that is not a
      // ConstraintLayout throws ClassCastException here, after all thirteen rows are wrapped and
      // before tv_title is searched.
      ConstraintLayout containerRoot = (ConstraintLayout) rootView;
      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_version_info;
      TextView tvVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionInfo == null) {
        break missingId;
      }

      // rootView is cast again, so the first argument and containerRoot refer to the same root
      // view.
      return new ProfileBinding((ConstraintLayout) rootView, btnBack, ivUserAvatar,
          binding_layoutAgreement, binding_layoutAppDetail, binding_layoutLogOut,
          binding_layoutNickName, binding_layoutOrderInfo, binding_layoutPrivacy,
          binding_layoutQqNumber, binding_layoutRegisterTime, binding_layoutThird,
          binding_layoutUnRegister, binding_layoutUserId, binding_layoutUserInfo,
          binding_layoutVipStyle, containerRoot, tvTitle, tvVersionInfo);
    }
    // Example: with layout_privacy absent, the walk has already wrapped five rows, from agreement
    // through order info. It stops there, and the message names the privacy id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
