/*
 * Binds the instrument-select layout to typed fields: inflate builds the tree and passes its root
 * to bind. bind looks up the back button, name text, progress view, carousel RecyclerView and
 * select layout by id, in that order. The first lookup that comes back null ends the search, so
 * only that id is reported in the thrown exception. The returned binding holds nothing but the
 * views, and its root is the layout's LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the instrument select screen: the carousel, the name under it and the progress bar
 * that moves along the select layout.
 */
public final class YueqiSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final View progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout selectLayout;

  private YueqiSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView nameText, @NonNull View progress, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout selectLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nameText = nameText;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.selectLayout = selectLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YueqiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YueqiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added by hand, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_yueqi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YueqiSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // Each failed lookup breaks here with id still naming it. For example, a layout missing only
    // rv_minyue passes the first three checks and then reports rv_minyue.
    missingId: {
      id = ViewIds.yueqi_select_btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.yueqi_select_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.yueqi_select_progress;
      // progress is kept as a plain View, so a view of any type with this id satisfies the
      // binding.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.rv_minyue;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.ll_select;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new YueqiSelectBinding((LinearLayout) rootView, backButton, nameText, progress,
          recyclerView, selectLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
