/*
 * Inflates or binds one item_sort_tab_layout cell: a ConstraintLayout root with a single required
 * tab-name text view. inflate defers to bind, which needs no labeled block because only one lookup
 * can fail.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class SortTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTabName;

  private SortTabItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTabName) {
    this.rootView = rootView;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the inflater does not attach the view. addView follows
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_sort_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortTabItemBinding bind(@NonNull View rootView) {
    int id = ViewIds.tv_tab_name;
    TextView tvTabName = ViewBindings.findChildViewById(rootView, id);
    // Null means no view below the root carries tv_tab_name; the resource name of that id goes
    // into the exception message.
    if (tvTabName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout or this cast throws ClassCastException.
    return new SortTabItemBinding((ConstraintLayout) rootView, tvTabName);
  }
}
