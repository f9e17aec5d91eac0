/*
 * Inflates or binds the order list screen: a ConstraintLayout root with a back button, a
 * RecyclerView for orders, an error TextView and a title. bind looks up the four children in order
 * and stops at the first absent one with a NullPointerException naming it. The container field is
 * the root itself rather than a child that was looked up.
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
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileOrderBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Same object as rootView; it is set from a cast in bind, not from an id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView rvOrderList;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvTitle;

  private ProfileOrderBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ConstraintLayout container, @NonNull RecyclerView rvOrderList,
      @NonNull TextView tvError, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.container = container;
    this.rvOrderList = rvOrderList;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileOrderBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileOrderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the result is the layout root that bind casts. When
    // attachToParent is true, the root is added here afterwards, and parent must be non-null.
    View root = inflater.inflate(LayoutIds.activity_profile_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileOrderBinding2 bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // This cast depends only on rootView. A root that is not a ConstraintLayout throws
      // ClassCastException here, after btn_back has been found.
      ConstraintLayout containerRoot = (ConstraintLayout) rootView;
      id = ViewIds.rv_order_list;
      RecyclerView rvOrderList = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderList == null) {
        break missingId;
      }

      // Both the order list and the error text must exist in the layout for bind to succeed;
      // neither is optional.
      id = ViewIds.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The first and third arguments are the same root, cast twice.
      return new ProfileOrderBinding2((ConstraintLayout) rootView, btnBack, containerRoot,
          rvOrderList, tvError, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
