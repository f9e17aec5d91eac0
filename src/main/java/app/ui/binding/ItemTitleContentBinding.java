package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import m8.a_2;
import m8.b_2;
import app.resources.ViewIds;

/**
 * Binding for a title/content row; it has no inflate method, so callers must inflate the row and
 * pass its root to bind.
 */
public final class ItemTitleContentBinding implements a_2 {
  @NonNull
  private final ConstraintLayout rootView;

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
      // The container is the root itself, cast to ConstraintLayout; it is not a lookup and cannot
      // be missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.tv_item_content;
      TextView tvItemContent = b_2.a(rootView, id);
      if (tvItemContent == null) {
        break missingId;
      }

      id = ViewIds.tv_item_title;
      TextView tvItemTitle = b_2.a(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Ids are checked in this order, so only the first missing view is reported.
      id = ViewIds.v_divider;
      View vDivider = b_2.a(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new ItemTitleContentBinding((ConstraintLayout) rootView, container, tvItemContent,
          tvItemTitle, vDivider);
    }
    // Reached only through a break, so id is always assigned when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
