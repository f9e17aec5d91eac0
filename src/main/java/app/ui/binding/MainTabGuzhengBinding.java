/*
 * Binds the activity_main_tab_guzheng screen, which adds a collapsing app bar, a MagicIndicator
 * tab strip and a ViewPager2 to the mark and tone controls. bind walks fourteen required ids and
 * wraps the tip and avatar includes in their own bindings as they are found. The root is exposed
 * both as getRoot and as rootLayout, and the ll_top_layout view is stored in two fields. inflate
 * is the only entry that inflates; bind serves roots already in a hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MainTabGuzhengBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout clTipLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout flTabs;

  @NonNull
  public final ImageView ivMark;

  @NonNull
  public final ImageView ivTone;

  @NonNull
  public final LinearLayout llMingjiaLayout;

  @NonNull
  public final LinearLayout llTopLayout;

  /** The top strip that expands or collapses the app bar: the same view as llTopLayout. */
  @NonNull
  public final LinearLayout llToggle;

  /**
   * Same object as rootView, taken by casting the root rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MagicIndicator tabLayout;

  /**
   * SingleImageBinding built from the tip_layout view during bind.
   */
  @NonNull
  public final SingleImageBinding tipLayout;

  @NonNull
  public final View vCloseClickView;

  @NonNull
  public final View vUnLogin;

  @NonNull
  public final ViewPager2 vpMain;

  /**
   * AvatarItemBinding built from the wx_layout view during bind.
   */
  @NonNull
  public final AvatarItemBinding wxLayout;

  private MainTabGuzhengBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout clTipLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout flTabs,
      @NonNull ImageView ivMark, @NonNull ImageView ivTone,
      @NonNull LinearLayout llMingjiaLayout, @NonNull LinearLayout llTopLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull MagicIndicator tabLayout,
      @NonNull SingleImageBinding tipLayout, @NonNull View vCloseClickView,
      @NonNull View vUnLogin, @NonNull ViewPager2 vpMain, @NonNull AvatarItemBinding wxLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.clTipLayout = clTipLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.flTabs = flTabs;
    this.ivMark = ivMark;
    this.ivTone = ivTone;
    this.llMingjiaLayout = llMingjiaLayout;
    this.llTopLayout = llTopLayout;
    // Both fields take the one view, so changes made through either reference show on the same
    // view.
    this.llToggle = llTopLayout;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.tipLayout = tipLayout;
    this.vCloseClickView = vCloseClickView;
    this.vUnLogin = vUnLogin;
    this.vpMain = vpMain;
    this.wxLayout = wxLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabGuzhengBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attaching. The manual addView follows only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(LayoutIds.activity_main_tab_guzheng, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters only for the error: the first absent id in the sequence from app_bar to
   * wx_layout is the one reported, even if several are missing.
   */
  @NonNull
  public static MainTabGuzhengBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      id = ViewIds.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.cl_tip_layout;
      ConstraintLayout clTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (clTipLayout == null) {
        break missingId;
      }

      // The field collapsingToolbar is filled from collapsing_toolbar_layout; the id and the field
      // name differ.
      id = ViewIds.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ViewIds.fl_tabs;
      FrameLayout flTabs = ViewBindings.findChildViewById(rootView, id);
      if (flTabs == null) {
        break missingId;
      }

      // Here the mark and tone images use iv_mark and iv_tone, whereas the activity_main_tab
      // binding uses the _action ids.
      id = ViewIds.iv_mark;
      ImageView ivMark = ViewBindings.findChildViewById(rootView, id);
      if (ivMark == null) {
        break missingId;
      }

      id = ViewIds.iv_tone;
      ImageView ivTone = ViewBindings.findChildViewById(rootView, id);
      if (ivTone == null) {
        break missingId;
      }

      id = ViewIds.ll_mingjia_layout;
      LinearLayout llMingjiaLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMingjiaLayout == null) {
        break missingId;
      }

      id = ViewIds.ll_top_layout;
      LinearLayout llTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTopLayout == null) {
        break missingId;
      }

      // id is not updated here: if the root is not a ConstraintLayout, the ClassCastException
      // escapes directly rather than the missing-view message.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = ViewIds.tab_layout;
      MagicIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.tip_layout;
      View tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }
      // The nested bind runs at once, so a failure inside the tip include stops this bind before
      // v_close_click_view and the later ids are checked.
      SingleImageBinding binding_tipLayout = SingleImageBinding.bind(tipLayout);

      id = ViewIds.v_close_click_view;
      View vCloseClickView = ViewBindings.findChildViewById(rootView, id);
      if (vCloseClickView == null) {
        break missingId;
      }

      id = ViewIds.v_un_login;
      View vUnLogin = ViewBindings.findChildViewById(rootView, id);
      if (vUnLogin == null) {
        break missingId;
      }

      id = ViewIds.vp_main;
      ViewPager2 vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      id = ViewIds.wx_layout;
      View wxLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxLayout == null) {
        break missingId;
      }
      AvatarItemBinding binding_wxLayout = AvatarItemBinding.bind(wxLayout);

      return new MainTabGuzhengBinding((ConstraintLayout) rootView, appBar, clTipLayout,
          collapsingToolbar, flTabs, ivMark, ivTone, llMingjiaLayout, llTopLayout, rootLayout,
          tabLayout, binding_tipLayout, vCloseClickView, vUnLogin, vpMain, binding_wxLayout);
    }
    // Reached only through a break; id names the failing lookup, for example vp_main when
    // everything through v_un_login was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
