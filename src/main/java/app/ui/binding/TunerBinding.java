/*
 * Inflates or binds the tuner screen: a LinearLayout root holding a ComposeView and a
 * FragmentContainerView. inflate builds the tree from LayoutIds.activity_tiaoyinqi and passes its
 * root to bind. bind finds compose_view and then content_root, and throws a NullPointerException
 * naming the first id that is absent. The binding exposes the Compose host and the fragment
 * container as fields, so callers can fill each one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TunerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FragmentContainerView contentRoot;

  private TunerBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeView,
      @NonNull FragmentContainerView contentRoot) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.contentRoot = contentRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TunerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TunerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false, so the result is the LinearLayout root that bind casts.
    // attachToParent true adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_tiaoyinqi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TunerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The ComposeView is required, so a layout without compose_view fails binding even if
      // content_root is present.
      id = ViewIds.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.content_root;
      FragmentContainerView contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      // Both children were found. A root that is not a LinearLayout throws ClassCastException
      // here.
      return new TunerBinding((LinearLayout) rootView, composeView, contentRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
