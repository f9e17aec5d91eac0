/*
 * Finds a result text, three radio buttons and their RadioGroup in the record_seekbar_layout
 * layout, and keeps them in final fields. Inflating goes through bind, and so does wrapping a view
 * that already exists. bind checks each view in order and throws on the first one missing. The
 * root is cast to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the microphone sensitivity selector: three radio buttons and the current value.
 */
public final class RecordSeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView probabilityText;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioGroup recordGroup;

  private RecordSeekbarBinding(@NonNull LinearLayout rootView, @NonNull TextView probabilityText,
      @NonNull RadioButton radio1, @NonNull RadioButton radio2, @NonNull RadioButton radio3,
      @NonNull RadioGroup recordGroup) {
    this.rootView = rootView;
    this.probabilityText = probabilityText;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.recordGroup = recordGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params. Attaching is done afterwards and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(LayoutIds.record_seekbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordSeekbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // A break carries the current id to the throw below. If rg_2 is missing, tv_probability and
    // rg_1 pass, and rg_2 is named.
    missingId: {
      id = ViewIds.tv_probability;
      TextView probabilityText = ViewBindings.findChildViewById(rootView, id);
      if (probabilityText == null) {
        break missingId;
      }

      id = ViewIds.rg_1;
      RadioButton radio1 = ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = ViewIds.rg_2;
      RadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = ViewIds.rg_3;
      RadioButton radio3 = ViewBindings.findChildViewById(rootView, id);
      if (radio3 == null) {
        break missingId;
      }

      // The group is looked up after its own buttons. Only the order of reporting depends on this,
      // since each lookup searches under rootView on its own.
      id = ViewIds.rg_record;
      RadioGroup recordGroup = ViewBindings.findChildViewById(rootView, id);
      if (recordGroup == null) {
        break missingId;
      }

      return new RecordSeekbarBinding((LinearLayout) rootView, probabilityText, radio1, radio2,
          radio3, recordGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
