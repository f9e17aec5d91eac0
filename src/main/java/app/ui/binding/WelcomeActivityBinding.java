/*
 * Ties the welcome layout to typed fields: inflate builds the view tree and hands its root to
 * bind, which finds each required child by id and either returns the binding or throws, naming the
 * first id it could not find. The binding holds only the views. Callers read entireView and
 * ivMinGuide and use getRoot as the content view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the welcome screen: the full-screen splash image and the mini-program badge.
 */
public final class WelcomeActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView entireView;

  @NonNull
  public final ImageView ivMinGuide;

  private WelcomeActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView entireView,
      @NonNull ImageView ivMinGuide) {
    this.rootView = rootView;
    this.entireView = entireView;
    this.ivMinGuide = ivMinGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply the root's layout params, and the add
    // to parent happens below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // A break leaves the block with id still holding the lookup that failed. If iv_entire_view is
    // found but iv_min_guide is not, the message names iv_min_guide.
    missingId: {
      id = ViewIds.iv_entire_view;
      ImageView entireView = ViewBindings.findChildViewById(rootView, id);
      if (entireView == null) {
        break missingId;
      }

      id = ViewIds.iv_min_guide;
      ImageView ivMinGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivMinGuide == null) {
        break missingId;
      }

      // rootView must be the layout's FrameLayout root, or this cast throws.
      return new WelcomeActivityBinding((FrameLayout) rootView, entireView, ivMinGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
