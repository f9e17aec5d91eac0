/*
 * Finds the previous and next buttons, the wheel container and three FixLooperView wheels of the
 * fragment_listen_mode_layout layout, plus a mode text and a mode image, and keeps them in final
 * fields. Both inflate paths end in bind, which checks the six required views in order and throws
 * on the first one missing. The two mode views are looked up without that check. The root is cast
 * to LinearLayout, so the layout must have one at its top.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbedor.base.app.widget.loopview.FixLooperView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the listen mode tab: three wheels in the content layout and the previous and next
 * buttons.
 */
public final class ListenModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrev;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FixLooperView looper1;

  @NonNull
  public final FixLooperView looper2;

  @NonNull
  public final FixLooperView looper3;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final ImageView ivMode;

  private ListenModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnNext,
      @NonNull ImageView btnPrev, @NonNull LinearLayout layoutContent,
      @NonNull FixLooperView looper1, @NonNull FixLooperView looper2,
      @NonNull FixLooperView looper3, @NonNull TextView tvMode, @NonNull ImageView ivMode) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.layoutContent = layoutContent;
    this.looper1 = looper1;
    this.looper2 = looper2;
    this.looper3 = looper3;
    this.tvMode = tvMode;
    this.ivMode = ivMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListenModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListenModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, by hand, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragment_listen_mode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListenModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // id is set before each required lookup, so a break out of this block leaves it naming the
    // view that failed. If looper_2 is missing, the buttons, the content layout and looper_1 are
    // found, and the exception names looper_2.
    missingId: {
      // The ids and the fields cross over: right_btn fills btnNext, and left_btn, next, fills
      // btnPrev.
      id = ViewIds.right_btn;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = ViewIds.left_btn;
      ImageView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = ViewIds.rl_wheel_layout;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = ViewIds.looper_1;
      FixLooperView looper1 = ViewBindings.findChildViewById(rootView, id);
      if (looper1 == null) {
        break missingId;
      }

      id = ViewIds.looper_2;
      FixLooperView looper2 = ViewBindings.findChildViewById(rootView, id);
      if (looper2 == null) {
        break missingId;
      }

      id = ViewIds.looper_3;
      FixLooperView looper3 = ViewBindings.findChildViewById(rootView, id);
      if (looper3 == null) {
        break missingId;
      }

      // Unlike the lookups above, mode_tv and mode_image have no null check, so a layout without
      // them still binds here instead of throwing.
      TextView tvMode = ViewBindings.findChildViewById(rootView, ViewIds.mode_tv);
      ImageView ivMode = ViewBindings.findChildViewById(rootView, ViewIds.mode_image);
      return new ListenModeBinding((LinearLayout) rootView, btnNext, btnPrev, layoutContent,
          looper1, looper2, looper3, tvMode, ivMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
