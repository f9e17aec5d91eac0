/*
 * Finds the title, the scrollable content text and three button rows of the
 * dialog_fragment_more_info layout, each row with its own text, and keeps the nine views in final
 * fields. Both inflate methods defer to bind, which checks every view in a fixed order and throws
 * on the first absent one, so no field of a returned object is left unset. The root is cast to
 * LinearLayout, and getRoot returns it as one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the tab info sheet: title, scrollable text and three buttons.
 */
public final class MoreInfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout llOk2;

  @NonNull
  public final LinearLayout llOk3;

  @NonNull
  public final LinearLayout ok1Layout;

  @NonNull
  public final TextView ok1Text;

  @NonNull
  public final TextView ok2Text;

  @NonNull
  public final TextView ok3Text;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  private MoreInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull LinearLayout llOk2, @NonNull LinearLayout llOk3, @NonNull LinearLayout ok1Layout,
      @NonNull TextView ok1Text, @NonNull TextView ok2Text, @NonNull TextView ok3Text,
      @NonNull ScrollView scrollView, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.llOk2 = llOk2;
    this.llOk3 = llOk3;
    this.ok1Layout = ok1Layout;
    this.ok1Text = ok1Text;
    this.ok2Text = ok2Text;
    this.ok3Text = ok3Text;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the root. Attaching is done separately and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.dialog_fragment_more_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreInfoDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // Each lookup stores its id first, so the throw after the block reports whichever view broke
    // out. With tv_content and ll_ok_2 both missing, only tv_content is named, because it is
    // checked first.
    missingId: {
      id = ViewIds.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.ll_ok_2;
      LinearLayout llOk2 = ViewBindings.findChildViewById(rootView, id);
      if (llOk2 == null) {
        break missingId;
      }

      id = ViewIds.ll_ok_3;
      LinearLayout llOk3 = ViewBindings.findChildViewById(rootView, id);
      if (llOk3 == null) {
        break missingId;
      }

      // ll_ok_1 is checked after ll_ok_2 and ll_ok_3. The order here, not the field order, decides
      // which id is reported when several are missing.
      id = ViewIds.ll_ok_1;
      LinearLayout ok1Layout = ViewBindings.findChildViewById(rootView, id);
      if (ok1Layout == null) {
        break missingId;
      }

      id = ViewIds.tv_ok_1;
      TextView ok1Text = ViewBindings.findChildViewById(rootView, id);
      if (ok1Text == null) {
        break missingId;
      }

      id = ViewIds.tv_ok_2;
      TextView ok2Text = ViewBindings.findChildViewById(rootView, id);
      if (ok2Text == null) {
        break missingId;
      }

      id = ViewIds.tv_ok3;
      TextView ok3Text = ViewBindings.findChildViewById(rootView, id);
      if (ok3Text == null) {
        break missingId;
      }

      // The view under scroll_view must be a ScrollView. A view of another class under that id
      // fails with ClassCastException at this assignment, not with the missing-view message.
      id = ViewIds.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MoreInfoDialogBinding((LinearLayout) rootView, content, llOk2, llOk3, ok1Layout,
          ok1Text, ok2Text, ok3Text, scrollView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
