/*
 * Finds the image, the top layout and the two FixLooperView wheels of the frament_jifa_mode_layout
 * layout once, and keeps them in final fields so callers never search the view tree again. Both
 * inflate methods build the layout and then call bind. Callers that already hold an inflated view
 * call bind directly. bind looks up each required child in a fixed order and throws as soon as one
 * is absent, so a returned object always has all four views set. The root must be a LinearLayout,
 * because bind casts it and getRoot returns it as one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbedor.base.app.widget.loopview.FixLooperView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the playing-technique tab: the technique image above two wheels.
 */
public final class JifaModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView toneImage;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final FixLooperView wheelLeft;

  @NonNull
  public final FixLooperView wheelRight;

  private JifaModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView toneImage,
      @NonNull LinearLayout topLayout, @NonNull FixLooperView wheelLeft,
      @NonNull FixLooperView wheelRight) {
    this.rootView = rootView;
    this.toneImage = toneImage;
    this.topLayout = topLayout;
    this.wheelLeft = wheelLeft;
    this.wheelRight = wheelRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JifaModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JifaModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build layout params for
    // the root from it. Attaching is then done by hand, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.frament_jifa_mode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JifaModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the view that was missing. For example, if wheel_left is absent, tone_image and
    // ll_top_layout pass, id becomes wheel_left, and the message names that resource.
    missingId: {
      id = ViewIds.tone_image;
      ImageView toneImage = ViewBindings.findChildViewById(rootView, id);
      if (toneImage == null) {
        break missingId;
      }

      id = ViewIds.ll_top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ViewIds.wheel_left;
      FixLooperView wheelLeft = ViewBindings.findChildViewById(rootView, id);
      if (wheelLeft == null) {
        break missingId;
      }

      id = ViewIds.wheel_right;
      FixLooperView wheelRight = ViewBindings.findChildViewById(rootView, id);
      if (wheelRight == null) {
        break missingId;
      }

      return new JifaModeBinding((LinearLayout) rootView, toneImage, topLayout, wheelLeft,
          wheelRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
