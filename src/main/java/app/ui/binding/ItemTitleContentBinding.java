/*
 * Binds a title/content row built on a ConstraintLayout, exposing the root twice, as getRoot and
 * as container, plus two text views and a divider. Lookups run in a fixed order and the first
 * absent child aborts with a NullPointerException naming it. There is no inflate method, so the
 * caller must inflate the layout and pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.ViewIds;

public final class ItemTitleContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root once for each.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvItemContent;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final View vDivider;

  private ItemTitleContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView tvItemContent,
      @NonNull TextView tvItemTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.container = container;
    this.tvItemContent = tvItemContent;
    this.tvItemTitle = tvItemTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // even when all children exist.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.tv_item_content;
      TextView tvItemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemContent == null) {
        break missingId;
      }

      id = ViewIds.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = ViewIds.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new ItemTitleContentBinding((ConstraintLayout) rootView, container, tvItemContent,
          tvItemTitle, vDivider);
    }
    // Reached only through a break; id holds the lookup that returned null, for example
    // tv_item_title when the content view was found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
