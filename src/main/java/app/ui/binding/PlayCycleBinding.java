/*
 * Binds a FrameLayout-rooted control cluster with play, cycle and volume images and two
 * FrameLayouts found under fl_play and fl_cycle. There is no inflate method: callers inflate or
 * include the layout and pass its root to bind, which checks five ids in order and fails on the
 * first absent one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.ViewIds;

public final class PlayCycleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCycle;

  @NonNull
  public final FrameLayout flPlay;

  @NonNull
  public final ImageView ivCycle;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivVolume;

  /**
   * Same object as rootView, cast from the root without a lookup.
   */
  @NonNull
  public final FrameLayout container;

  private PlayCycleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flCycle,
      @NonNull FrameLayout flPlay, @NonNull ImageView ivCycle, @NonNull ImageView ivPlay,
      @NonNull ImageView ivVolume, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.flCycle = flCycle;
    this.flPlay = flPlay;
    this.ivCycle = ivCycle;
    this.ivPlay = ivPlay;
    this.ivVolume = ivVolume;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayCycleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      // fl_cycle is checked before iv_cycle, so if both are absent, fl_cycle is the one reported.
      id = ViewIds.fl_cycle;
      FrameLayout flCycle = ViewBindings.findChildViewById(rootView, id);
      if (flCycle == null) {
        break missingId;
      }

      id = ViewIds.fl_play;
      FrameLayout flPlay = ViewBindings.findChildViewById(rootView, id);
      if (flPlay == null) {
        break missingId;
      }

      id = ViewIds.iv_cycle;
      ImageView ivCycle = ViewBindings.findChildViewById(rootView, id);
      if (ivCycle == null) {
        break missingId;
      }

      id = ViewIds.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = ViewIds.iv_volume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded; a root that is not a FrameLayout then
      // throws ClassCastException, not the missing-view error.
      FrameLayout container = (FrameLayout) rootView;
      return new PlayCycleBinding((FrameLayout) rootView, flCycle, flPlay, ivCycle, ivPlay,
          ivVolume, container);
    }
    // id holds the lookup that broke out, for example iv_volume when the four before it were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
