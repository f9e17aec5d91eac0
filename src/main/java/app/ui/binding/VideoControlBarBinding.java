/*
 * Binds a video control bar view that was already inflated. Its FrameLayout root holds a nested
 * play controller wrapped in a PlayCycleBinding, a LinearLayout volume controller and a
 * VerticalRangeSeekBar. There is no inflate method. bind looks up the three children in order and
 * throws a NullPointerException naming the first absent id. The container field is the root
 * itself, not a looked-up child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jaygoo.widget.VerticalRangeSeekBar;

import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoControlBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; it is set from the cast at the start of bind.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PlayCycleBinding playController;

  @NonNull
  public final LinearLayout icVolumeController;

  @NonNull
  public final VerticalRangeSeekBar seekBar;

  private VideoControlBarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull PlayCycleBinding playController, @NonNull LinearLayout icVolumeController,
      @NonNull VerticalRangeSeekBar seekBar) {
    this.rootView = rootView;
    this.container = container;
    this.playController = playController;
    this.icVolumeController = icVolumeController;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoControlBarBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any child is searched.
      FrameLayout containerRoot = (FrameLayout) rootView;
      id = ViewIds.ic_play_controller;
      View playController = ViewBindings.findChildViewById(rootView, id);
      if (playController == null) {
        break missingId;
      }
      // The found view is handed to PlayCycleBinding.bind right away. It is wrapped even if a
      // later lookup fails, in which case the wrapper is discarded with the exception.
      PlayCycleBinding binding_playController = PlayCycleBinding.bind(playController);

      id = ViewIds.ic_volume_controller;
      LinearLayout icVolumeController = ViewBindings.findChildViewById(rootView, id);
      if (icVolumeController == null) {
        break missingId;
      }

      // The field is named seekBar while its id is v_seek_bar. Changing the id in the layout must
      // be mirrored here.
      id = ViewIds.v_seek_bar;
      VerticalRangeSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The first two arguments are the same root, cast twice.
      return new VideoControlBarBinding((FrameLayout) rootView, containerRoot,
          binding_playController, icVolumeController, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
