/*
 * Holds typed references to the views of one inflated frequency panel. inflate builds the layout
 * and passes its root to bind. bind looks up each required child by id in a fixed order, then
 * either builds the binding or throws, naming the first id it could not find. Once bind succeeds,
 * every field is non-null and points into that one view tree, so the binding should not outlive
 * those views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the standard and current pitch panel of the 4 and 7 tuner.
 */
public final class FrequencyPanelBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts it to LinearLayout, so a layout with a different
   * root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id tv_auto3_current_xianhao. Field names and id names differ, so search by id when
   * editing the layout.
   */
  @NonNull
  public final TextView autoCurrentText;

  /**
   * Bound from id tv_auto3_true_xianhao.
   */
  @NonNull
  public final TextView autoTrueText;

  /**
   * Bound from id tv_current_frequency.
   */
  @NonNull
  public final TextView currentFrequency;

  /**
   * Bound from id tv_current_frequency_high_or_low.
   */
  @NonNull
  public final TextView currentFrequencyHighLow;

  /**
   * Bound from id tv_current_pitch.
   */
  @NonNull
  public final TextView currentPitch;

  /**
   * Bound from id ll_auto3_current_xianhao.
   */
  @NonNull
  public final LinearLayout llAuto3CurrentXianhao;

  /**
   * Bound from id ll_auto3_true_xianhao.
   */
  @NonNull
  public final LinearLayout llAuto3TrueXianhao;

  /**
   * Bound from id tv_stand_frequency.
   */
  @NonNull
  public final TextView standFrequency;

  /**
   * Bound from id tv_stand_frequency_float.
   */
  @NonNull
  public final TextView standFrequencyFloat;

  /**
   * Bound from id tv_stand_pitch.
   */
  @NonNull
  public final TextView standPitch;

  /**
   * Bound from id tv_stand_simple_key.
   */
  @NonNull
  public final TextView standSimpleKey;

  /**
   * Bound from id tv_current_frequency_float.
   */
  @NonNull
  public final TextView tvCurrentFrequencyFloat;

  /**
   * Bound from id tv_current_hz_view.
   */
  @NonNull
  public final TextView tvCurrentHzView;

  /**
   * Bound from id tv_stand_hz_view.
   */
  @NonNull
  public final TextView tvStandHzView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FrequencyPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView autoCurrentText,
      @NonNull TextView autoTrueText, @NonNull TextView currentFrequency,
      @NonNull TextView currentFrequencyHighLow, @NonNull TextView currentPitch,
      @NonNull LinearLayout llAuto3CurrentXianhao, @NonNull LinearLayout llAuto3TrueXianhao,
      @NonNull TextView standFrequency, @NonNull TextView standFrequencyFloat,
      @NonNull TextView standPitch, @NonNull TextView standSimpleKey,
      @NonNull TextView tvCurrentFrequencyFloat, @NonNull TextView tvCurrentHzView,
      @NonNull TextView tvStandHzView) {
    this.rootView = rootView;
    this.autoCurrentText = autoCurrentText;
    this.autoTrueText = autoTrueText;
    this.currentFrequency = currentFrequency;
    this.currentFrequencyHighLow = currentFrequencyHighLow;
    this.currentPitch = currentPitch;
    this.llAuto3CurrentXianhao = llAuto3CurrentXianhao;
    this.llAuto3TrueXianhao = llAuto3TrueXianhao;
    this.standFrequency = standFrequency;
    this.standFrequencyFloat = standFrequencyFloat;
    this.standPitch = standPitch;
    this.standSimpleKey = standSimpleKey;
    this.tvCurrentFrequencyFloat = tvCurrentFrequencyFloat;
    this.tvCurrentHzView = tvCurrentHzView;
    this.tvStandHzView = tvStandHzView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrequencyPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrequencyPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached. Here parent only supplies layout parameters, and the
    // attach step is done by hand below. parent must be non-null when attachToParent is true,
    // because addView is then called on it.
    View root = inflater.inflate(LayoutIds.pitch_auto_4_and_7_number_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as binding an existing tree.
    return bind(root);
  }

  @NonNull
  public static FrequencyPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // A failed lookup breaks out of this labeled block. That skips the return and falls through to
    // the throw, with id still holding the view that was not found.
    missingId: {
      id = ViewIds.tv_auto3_current_xianhao;
      // findChildViewById returns null when no descendant has the id, and that counts as a missing
      // view.
      TextView autoCurrentText = ViewBindings.findChildViewById(rootView, id);
      if (autoCurrentText == null) {
        break missingId;
      }

      id = ViewIds.tv_auto3_true_xianhao;
      TextView autoTrueText = ViewBindings.findChildViewById(rootView, id);
      if (autoTrueText == null) {
        break missingId;
      }

      id = ViewIds.tv_current_frequency;
      TextView currentFrequency = ViewBindings.findChildViewById(rootView, id);
      if (currentFrequency == null) {
        break missingId;
      }

      id = ViewIds.tv_current_frequency_high_or_low;
      TextView currentFrequencyHighLow = ViewBindings.findChildViewById(rootView, id);
      if (currentFrequencyHighLow == null) {
        break missingId;
      }

      id = ViewIds.tv_current_pitch;
      TextView currentPitch = ViewBindings.findChildViewById(rootView, id);
      if (currentPitch == null) {
        break missingId;
      }

      // Lookups run in this order, so if two views are absent, only the earlier one is reported.
      id = ViewIds.ll_auto3_current_xianhao;
      LinearLayout llAuto3CurrentXianhao = ViewBindings.findChildViewById(rootView, id);
      if (llAuto3CurrentXianhao == null) {
        break missingId;
      }

      id = ViewIds.ll_auto3_true_xianhao;
      LinearLayout llAuto3TrueXianhao = ViewBindings.findChildViewById(rootView, id);
      if (llAuto3TrueXianhao == null) {
        break missingId;
      }

      id = ViewIds.tv_stand_frequency;
      TextView standFrequency = ViewBindings.findChildViewById(rootView, id);
      if (standFrequency == null) {
        break missingId;
      }

      id = ViewIds.tv_stand_frequency_float;
      TextView standFrequencyFloat = ViewBindings.findChildViewById(rootView, id);
      if (standFrequencyFloat == null) {
        break missingId;
      }

      id = ViewIds.tv_stand_pitch;
      TextView standPitch = ViewBindings.findChildViewById(rootView, id);
      if (standPitch == null) {
        break missingId;
      }

      id = ViewIds.tv_stand_simple_key;
      TextView standSimpleKey = ViewBindings.findChildViewById(rootView, id);
      if (standSimpleKey == null) {
        break missingId;
      }

      id = ViewIds.tv_current_frequency_float;
      TextView tvCurrentFrequencyFloat = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentFrequencyFloat == null) {
        break missingId;
      }

      id = ViewIds.tv_current_hz_view;
      TextView tvCurrentHzView = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentHzView == null) {
        break missingId;
      }

      id = ViewIds.tv_stand_hz_view;
      TextView tvStandHzView = ViewBindings.findChildViewById(rootView, id);
      if (tvStandHzView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast assumes the layout's root is a
      // LinearLayout.
      return new FrequencyPanelBinding((LinearLayout) rootView, autoCurrentText, autoTrueText,
          currentFrequency, currentFrequencyHighLow, currentPitch, llAuto3CurrentXianhao,
          llAuto3TrueXianhao, standFrequency, standFrequencyFloat, standPitch, standSimpleKey,
          tvCurrentFrequencyFloat, tvCurrentHzView, tvStandHzView);
    }
    // getResourceName returns the full package:type/entry name, so the message names the exact
    // view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
