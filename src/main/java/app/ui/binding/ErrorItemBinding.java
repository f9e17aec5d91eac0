/*
 * Wraps the LinearLayout root of the error list item layout. Either inflate overload creates that
 * root, or bind accepts one that was already inflated; no children are looked up, so getRoot only
 * returns that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.LayoutIds;
import androidx.viewbinding.ViewBinding;

public final class ErrorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ErrorItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new layout root instead of parent, so bind always
    // receives the LinearLayout itself. A non-null parent still supplies layout params. Passing
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.list_item_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorItemBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView. The cast below throws
    // ClassCastException for any root that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ErrorItemBinding((LinearLayout) rootView);
  }
}
