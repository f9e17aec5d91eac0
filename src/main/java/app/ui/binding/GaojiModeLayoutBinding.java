/*
 * Holds typed references to the views of the advanced mode tab layout. inflate builds the layout
 * and passes its root to bind. bind checks each required child by id in a fixed order, wraps the
 * included title layout in its own binding, and throws on the first id it cannot find. The two
 * ViewStub fields point at stubs that have not been inflated yet, so callers inflate them later
 * and work with the views their inflate returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbedor.base.app.instrument.play.record.SeekBarView;
import com.obbedor.base.app.widget.loopview.FixLooperView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the legacy advanced mode tab; the two ViewStubs are bound while still uninflated.
 */
public final class GaojiModeLayoutBinding implements ViewBinding {
  /**
   * The root of the inflated layout, cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id btn_change_hard_mode.
   */
  @NonNull
  public final TextView btnChangeHardMode;

  /**
   * Bound from id btn_change_normal_mode.
   */
  @NonNull
  public final TextView changeNormalModeButton;

  /**
   * Bound from id guzheng_guqin_stub while it is still a stub. Inflating a stub takes it out of
   * the tree, so this field keeps the detached stub and not the inflated content.
   */
  @NonNull
  public final ViewStub guzhengGuqinStub;

  /**
   * Bound from id iv_kedu_bg, which in this layout is a RelativeLayout rather than an image.
   */
  @NonNull
  public final RelativeLayout keduBgLayout;

  /**
   * Bound from id iv_kedu.
   */
  @NonNull
  public final ImageView keduImage;

  /**
   * Bound from id layer_hard_mode.
   */
  @NonNull
  public final LinearLayout layerHardMode;

  /**
   * Bound from id layer_normal_mode.
   */
  @NonNull
  public final LinearLayout layerNormalMode;

  /**
   * A nested binding that bind builds over the included view with id layout_tone_title.
   */
  @NonNull
  public final TitleTabsBinding layoutToneTitle;

  /**
   * Bound from id ll_tone.
   */
  @NonNull
  public final LinearLayout llTone;

  /**
   * Bound from id mode_bigger_btn and typed as a plain View, so only View methods are available on
   * it.
   */
  @NonNull
  public final View modeBiggerBtn;

  /**
   * Bound from id mode_bigger_layout.
   */
  @NonNull
  public final FrameLayout modeBiggerLayout;

  /**
   * Bound from id normal_pitch_stub. The same stub rules apply as for guzhengGuqinStub.
   */
  @NonNull
  public final ViewStub normalPitchStub;

  /**
   * Bound from id seekbar_view.
   */
  @NonNull
  public final SeekBarView seekBarView;

  /**
   * Bound from id turner_degree.
   */
  @NonNull
  public final ImageView turnerDegreeView;

  /**
   * Bound from id tv_high_sound.
   */
  @NonNull
  public final TextView tvHighSound;

  /**
   * Bound from id wheel_center.
   */
  @NonNull
  public final FixLooperView wheelCenter;

  /**
   * Bound from id wheel_hz.
   */
  @NonNull
  public final FixLooperView wheelHz;

  /**
   * Bound from id wheel_left.
   */
  @NonNull
  public final FixLooperView wheelLeft;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private GaojiModeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnChangeHardMode, @NonNull TextView changeNormalModeButton,
      @NonNull ViewStub guzhengGuqinStub, @NonNull RelativeLayout keduBgLayout,
      @NonNull ImageView keduImage, @NonNull LinearLayout layerHardMode,
      @NonNull LinearLayout layerNormalMode, @NonNull TitleTabsBinding layoutToneTitle,
      @NonNull LinearLayout llTone, @NonNull View modeBiggerBtn,
      @NonNull FrameLayout modeBiggerLayout, @NonNull ViewStub normalPitchStub,
      @NonNull SeekBarView seekBarView, @NonNull ImageView turnerDegreeView,
      @NonNull TextView tvHighSound, @NonNull FixLooperView wheelCenter,
      @NonNull FixLooperView wheelHz, @NonNull FixLooperView wheelLeft) {
    this.rootView = rootView;
    this.btnChangeHardMode = btnChangeHardMode;
    this.changeNormalModeButton = changeNormalModeButton;
    this.guzhengGuqinStub = guzhengGuqinStub;
    this.keduBgLayout = keduBgLayout;
    this.keduImage = keduImage;
    this.layerHardMode = layerHardMode;
    this.layerNormalMode = layerNormalMode;
    this.layoutToneTitle = layoutToneTitle;
    this.llTone = llTone;
    this.modeBiggerBtn = modeBiggerBtn;
    this.modeBiggerLayout = modeBiggerLayout;
    this.normalPitchStub = normalPitchStub;
    this.seekBarView = seekBarView;
    this.turnerDegreeView = turnerDegreeView;
    this.tvHighSound = tvHighSound;
    this.wheelCenter = wheelCenter;
    this.wheelHz = wheelHz;
    this.wheelLeft = wheelLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GaojiModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GaojiModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and attached by hand below. parent must be non-null
    // when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(LayoutIds.fragment_gaoji_mode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GaojiModeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id holding the
    // view that was not found.
    missingId: {
      id = ViewIds.btn_change_hard_mode;
      TextView btnChangeHardMode = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeHardMode == null) {
        break missingId;
      }

      id = ViewIds.btn_change_normal_mode;
      TextView changeNormalModeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeNormalModeButton == null) {
        break missingId;
      }

      id = ViewIds.guzheng_guqin_stub;
      // Found before inflation. Calling inflate on the stub later does not update this binding's
      // field.
      ViewStub guzhengGuqinStub = ViewBindings.findChildViewById(rootView, id);
      if (guzhengGuqinStub == null) {
        break missingId;
      }

      id = ViewIds.iv_kedu_bg;
      RelativeLayout keduBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (keduBgLayout == null) {
        break missingId;
      }

      id = ViewIds.iv_kedu;
      ImageView keduImage = ViewBindings.findChildViewById(rootView, id);
      if (keduImage == null) {
        break missingId;
      }

      id = ViewIds.layer_hard_mode;
      LinearLayout layerHardMode = ViewBindings.findChildViewById(rootView, id);
      if (layerHardMode == null) {
        break missingId;
      }

      id = ViewIds.layer_normal_mode;
      LinearLayout layerNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (layerNormalMode == null) {
        break missingId;
      }

      id = ViewIds.layout_tone_title;
      // First confirms that the include root exists, so its absence is reported under
      // layout_tone_title before the nested bind runs.
      View layoutToneTitleView = ViewBindings.findChildViewById(rootView, id);
      if (layoutToneTitleView == null) {
        break missingId;
      }
      // The included layout's own children are checked by TitleTabsBinding.bind, not by this
      // method.
      TitleTabsBinding layoutToneTitle = TitleTabsBinding.bind(layoutToneTitleView);

      id = ViewIds.ll_tone;
      LinearLayout llTone = ViewBindings.findChildViewById(rootView, id);
      if (llTone == null) {
        break missingId;
      }

      id = ViewIds.mode_bigger_btn;
      // Fetched as a plain View, so any view type under this id is accepted.
      View modeBiggerBtn = ViewBindings.findChildViewById(rootView, id);
      if (modeBiggerBtn == null) {
        break missingId;
      }

      id = ViewIds.mode_bigger_layout;
      FrameLayout modeBiggerLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeBiggerLayout == null) {
        break missingId;
      }

      id = ViewIds.normal_pitch_stub;
      ViewStub normalPitchStub = ViewBindings.findChildViewById(rootView, id);
      if (normalPitchStub == null) {
        break missingId;
      }

      id = ViewIds.seekbar_view;
      SeekBarView seekBarView = ViewBindings.findChildViewById(rootView, id);
      if (seekBarView == null) {
        break missingId;
      }

      id = ViewIds.turner_degree;
      ImageView turnerDegreeView = ViewBindings.findChildViewById(rootView, id);
      if (turnerDegreeView == null) {
        break missingId;
      }

      id = ViewIds.tv_high_sound;
      TextView tvHighSound = ViewBindings.findChildViewById(rootView, id);
      if (tvHighSound == null) {
        break missingId;
      }

      id = ViewIds.wheel_center;
      FixLooperView wheelCenter = ViewBindings.findChildViewById(rootView, id);
      if (wheelCenter == null) {
        break missingId;
      }

      id = ViewIds.wheel_hz;
      FixLooperView wheelHz = ViewBindings.findChildViewById(rootView, id);
      if (wheelHz == null) {
        break missingId;
      }

      id = ViewIds.wheel_left;
      FixLooperView wheelLeft = ViewBindings.findChildViewById(rootView, id);
      if (wheelLeft == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's root is a
      // LinearLayout.
      return new GaojiModeLayoutBinding((LinearLayout) rootView, btnChangeHardMode,
          changeNormalModeButton, guzhengGuqinStub, keduBgLayout, keduImage, layerHardMode,
          layerNormalMode, layoutToneTitle, llTone, modeBiggerBtn, modeBiggerLayout,
          normalPitchStub, seekBarView, turnerDegreeView, tvHighSound, wheelCenter, wheelHz,
          wheelLeft);
    }
    // Gives the full package:type/entry resource name of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
