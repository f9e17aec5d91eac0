/*
 * Binds a view that was already inflated, whose LinearLayout root holds four MyWeightTextView
 * title tabs; there is no inflate method, so callers supply the view. bind looks up center, hz,
 * left and right tabs in that order. It creates the binding only when all four exist, and
 * otherwise throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.obbedor.base.app.widget.MyWeightTextView;

import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyWeightTextView tvCenterTitle;

  @NonNull
  public final MyWeightTextView tvHzTitle;

  @NonNull
  public final MyWeightTextView tvLeftTitle;

  @NonNull
  public final MyWeightTextView tvRightTitle;

  private TitleTabsBinding(@NonNull LinearLayout rootView, @NonNull MyWeightTextView tvCenterTitle,
      @NonNull MyWeightTextView tvHzTitle, @NonNull MyWeightTextView tvLeftTitle,
      @NonNull MyWeightTextView tvRightTitle) {
    this.rootView = rootView;
    this.tvCenterTitle = tvCenterTitle;
    this.tvHzTitle = tvHzTitle;
    this.tvLeftTitle = tvLeftTitle;
    this.tvRightTitle = tvRightTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleTabsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order is alphabetical by id name, not by on-screen position, so a layout missing
      // both left and center reports tv_center_title.
      id = ViewIds.tv_center_title;
      MyWeightTextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_hz_title;
      MyWeightTextView tvHzTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHzTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_left_title;
      MyWeightTextView tvLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_right_title;
      MyWeightTextView tvRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTitle == null) {
        break missingId;
      }

      // All four tabs exist. A root that is not a LinearLayout throws ClassCastException here.
      return new TitleTabsBinding((LinearLayout) rootView, tvCenterTitle, tvHzTitle, tvLeftTitle,
          tvRightTitle);
    }
    // id is still the failed lookup's id; its resource name completes the message, for example one
    // ending in id/tv_right_title when only that tab is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
