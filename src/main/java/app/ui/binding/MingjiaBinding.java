/*
 * Inflates or binds the activity_mingjia page, a LinearLayout root with a back button, a title
 * bar, a LoadingView and a RecyclerView list. The one-argument inflate delegates to the
 * three-argument form, which delegates to bind, so every path ends in the same nine ordered
 * lookups. A missing child fails the whole bind with a NullPointerException naming its resource.
 * Each found view is assigned to its declared type through findChildViewById's generic return, so
 * a view of the wrong type fails with ClassCastException instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obbedor.base.app.widget.loadingview.LoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MingjiaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout llActivityTitle;

  @NonNull
  public final LinearLayout llPageLayout;

  @NonNull
  public final LinearLayout llTopLayout;

  @NonNull
  public final LoadingView lvLoadingView;

  @NonNull
  public final TextView mainHomeSuggestMingjia;

  @NonNull
  public final RecyclerView rvMingjiaList;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a FrameLayout, so the view with id v_margin_top must be one when bound.
   */
  @NonNull
  public final FrameLayout vMarginTop;

  private MingjiaBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout llActivityTitle, @NonNull LinearLayout llPageLayout,
      @NonNull LinearLayout llTopLayout, @NonNull LoadingView lvLoadingView,
      @NonNull TextView mainHomeSuggestMingjia, @NonNull RecyclerView rvMingjiaList,
      @NonNull TextView tvTitle, @NonNull FrameLayout vMarginTop) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llActivityTitle = llActivityTitle;
    this.llPageLayout = llPageLayout;
    this.llTopLayout = llTopLayout;
    this.lvLoadingView = lvLoadingView;
    this.mainHomeSuggestMingjia = mainHomeSuggestMingjia;
    this.rvMingjiaList = rvMingjiaList;
    this.tvTitle = tvTitle;
    this.vMarginTop = vMarginTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the inflated root gets no container layout params and is not attached anywhere.
   */
  @NonNull
  public static MingjiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MingjiaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against parent without attaching, so layout params come from it. addView follows
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_mingjia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order btn_back through v_margin_top decides which id is named when more than one is
   * absent; only the first is reported.
   */
  @NonNull
  public static MingjiaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      id = ViewIds.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.ll_activity_title;
      LinearLayout llActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (llActivityTitle == null) {
        break missingId;
      }

      id = ViewIds.ll_page_layout;
      LinearLayout llPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPageLayout == null) {
        break missingId;
      }

      id = ViewIds.ll_top_layout;
      LinearLayout llTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTopLayout == null) {
        break missingId;
      }

      id = ViewIds.lv_loading_view;
      // LoadingView is bound like any other child, with no setup here.
      LoadingView lvLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (lvLoadingView == null) {
        break missingId;
      }

      id = ViewIds.main_home_suggest_mingjia;
      TextView mainHomeSuggestMingjia = ViewBindings.findChildViewById(rootView, id);
      if (mainHomeSuggestMingjia == null) {
        break missingId;
      }

      id = ViewIds.rv_mingjia_list;
      RecyclerView rvMingjiaList = ViewBindings.findChildViewById(rootView, id);
      if (rvMingjiaList == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.v_margin_top;
      FrameLayout vMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (vMarginTop == null) {
        break missingId;
      }

      // The root cast happens last, after all lookups, so a wrong root type surfaces only when
      // every child was found.
      return new MingjiaBinding((LinearLayout) rootView, btnBack, llActivityTitle, llPageLayout,
          llTopLayout, lvLoadingView, mainHomeSuggestMingjia, rvMingjiaList, tvTitle, vMarginTop);
    }
    // id holds the lookup that broke out, for example rv_mingjia_list if the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
