/*
 * Binds a view that was already inflated, whose LinearLayout root holds two required TextViews;
 * there is no inflate method, so callers must supply the view. bind looks up
 * tv_frequency_high_or_low and then tv_xian_key. It builds the binding only if both are present;
 * otherwise it throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrequencyKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFrequencyHighOrLow;

  @NonNull
  public final TextView tvXianKey;

  private FrequencyKeyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFrequencyHighOrLow, @NonNull TextView tvXianKey) {
    this.rootView = rootView;
    this.tvFrequencyHighOrLow = tvFrequencyHighOrLow;
    this.tvXianKey = tvXianKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrequencyKeyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.tv_frequency_high_or_low;
      TextView tvFrequencyHighOrLow = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequencyHighOrLow == null) {
        break missingId;
      }

      id = ViewIds.tv_xian_key;
      TextView tvXianKey = ViewBindings.findChildViewById(rootView, id);
      if (tvXianKey == null) {
        break missingId;
      }

      // Both children were found. The cast throws ClassCastException if the view passed in is not
      // a LinearLayout.
      return new FrequencyKeyBinding((LinearLayout) rootView, tvFrequencyHighOrLow, tvXianKey);
    }
    // Reached only through a break, with id still holding the failed lookup's id. getResourceName
    // turns it into a package:id/name string for the message, such as one ending in id/tv_xian_key
    // when only the second lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
