/*
 * Inflates or binds the video playback layout: a FrameLayout root holding three ImageViews, a
 * LinearLayout and a MyGSYVideoPlayer. inflate builds the tree from LayoutIds.activity_play_video
 * and passes the root to bind. bind looks up the five children in a fixed order and creates the
 * binding only if every one is present. The first absent id stops the walk with a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbedor.base.app.mingjia.MyGSYVideoPlayer;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAllGroup;

  @NonNull
  public final ImageView ivPublish;

  @NonNull
  public final ImageView ivToBuy;

  @NonNull
  public final LinearLayout llWaterLayout;

  @NonNull
  public final MyGSYVideoPlayer videoPlayer;

  private PlayVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAllGroup,
      @NonNull ImageView ivPublish, @NonNull ImageView ivToBuy,
      @NonNull LinearLayout llWaterLayout, @NonNull MyGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.ivAllGroup = ivAllGroup;
    this.ivPublish = ivPublish;
    this.ivToBuy = ivToBuy;
    this.llWaterLayout = llWaterLayout;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout root and not parent. When
    // attachToParent is true, the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(LayoutIds.activity_play_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayVideoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.iv_all_group;
      ImageView ivAllGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivAllGroup == null) {
        break missingId;
      }

      id = ViewIds.iv_publish;
      ImageView ivPublish = ViewBindings.findChildViewById(rootView, id);
      if (ivPublish == null) {
        break missingId;
      }

      id = ViewIds.iv_to_buy;
      ImageView ivToBuy = ViewBindings.findChildViewById(rootView, id);
      if (ivToBuy == null) {
        break missingId;
      }

      id = ViewIds.ll_water_layout;
      LinearLayout llWaterLayout = ViewBindings.findChildViewById(rootView, id);
      if (llWaterLayout == null) {
        break missingId;
      }

      // The id used here is vp_play while the field is videoPlayer. A rename in the layout must
      // update this id and not the field name.
      id = ViewIds.vp_play;
      MyGSYVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // All five children exist. A root that is not a FrameLayout throws ClassCastException here.
      return new PlayVideoBinding((FrameLayout) rootView, ivAllGroup, ivPublish, ivToBuy,
          llWaterLayout, videoPlayer);
    }
    // Example: if iv_publish is absent, id was last set to ViewIds.iv_publish, the break skips
    // iv_to_buy and the later lookups, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
