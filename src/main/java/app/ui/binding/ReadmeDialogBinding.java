/*
 * Finds the title, the content text in a MaxHeightScrollView, and the OK and cancel texts of the
 * readme_dialog layout, and keeps them in final fields. Both inflate methods end in bind, which
 * checks the five views in a fixed order and throws on the first one missing. The root is cast to
 * LinearLayout.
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

import com.obbedor.base.app.widget.MaxHeightScrollView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the privacy consent dialog: title, scrollable text and the two buttons.
 */
public final class ReadmeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final MaxHeightScrollView scrollView;

  @NonNull
  public final TextView title;

  private ReadmeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView content, @NonNull TextView okButton,
      @NonNull MaxHeightScrollView scrollView, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.content = content;
    this.okButton = okButton;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadmeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadmeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params only. Attaching follows by hand and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.readme_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadmeDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // Each lookup sets id first, so the exception after the block names the view that failed. If
    // btn_ok is missing, btn_cancel and tv_content pass, and btn_ok is reported.
    missingId: {
      id = ViewIds.btn_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.btn_ok;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The view under scroll_view must be a MaxHeightScrollView here. A plain ScrollView under
      // that id fails with ClassCastException at this assignment.
      id = ViewIds.scroll_view;
      MaxHeightScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ReadmeDialogBinding((LinearLayout) rootView, cancelButton, content, okButton,
          scrollView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
