/*
 * Inflates or binds activity_mingjia_payed: a LinearLayout root with a top bar, a MagicIndicator
 * tab strip, a title, a clickable background view and a ViewPager2. Both inflate overloads end in
 * bind, which looks up the five children in order and stops at the first missing one, naming it in
 * a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MingjiaPayedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopLayout;

  @NonNull
  public final MagicIndicator tabLayout;

  @NonNull
  public final TextView tvMingjiaTitle;

  /**
   * A plain View; no narrower type is required for v_click_bg.
   */
  @NonNull
  public final View vClickBg;

  @NonNull
  public final ViewPager2 vpMain;

  private MingjiaPayedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTopLayout,
      @NonNull MagicIndicator tabLayout, @NonNull TextView tvMingjiaTitle,
      @NonNull View vClickBg, @NonNull ViewPager2 vpMain) {
    this.rootView = rootView;
    this.llTopLayout = llTopLayout;
    this.tabLayout = tabLayout;
    this.tvMingjiaTitle = tvMingjiaTitle;
    this.vClickBg = vClickBg;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflate, the same as inflate(inflater, null, false).
   */
  @NonNull
  public static MingjiaPayedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MingjiaPayedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. The manual addView below runs only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(LayoutIds.activity_mingjia_payed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MingjiaPayedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // Only a break leaves this block to the throw, since the full path returns from inside, so id
    // after the block is always the failed lookup.
    missingId: {
      id = ViewIds.ll_top_layout;
      LinearLayout llTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTopLayout == null) {
        break missingId;
      }

      id = ViewIds.tab_layout;
      MagicIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_mingjia_title;
      TextView tvMingjiaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMingjiaTitle == null) {
        break missingId;
      }

      id = ViewIds.v_click_bg;
      View vClickBg = ViewBindings.findChildViewById(rootView, id);
      if (vClickBg == null) {
        break missingId;
      }

      id = ViewIds.vp_main;
      ViewPager2 vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only after all five children were found.
      return new MingjiaPayedBinding((LinearLayout) rootView, llTopLayout, tabLayout,
          tvMingjiaTitle, vClickBg, vpMain);
    }
    // For example, with ll_top_layout and tab_layout present but tv_mingjia_title absent, id here
    // is tv_mingjia_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
