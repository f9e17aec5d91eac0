/*
 * Binds the confirm dialog layout to typed fields: inflate builds the tree and hands its root to
 * bind, which looks up each required view by id. bind either returns the binding or throws, naming
 * the first id it could not find. The seven button slots are included layouts, so each is found as
 * a plain View and then wrapped by OkButtonBinding.bind into its own nested binding. The dialog
 * code reads animBackground and animLayer to animate, content and tvTitle for the text, and
 * scrollView for the height-capped scroll area.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.OkButtonBinding;
import com.obbedor.base.app.widget.MaxHeightScrollView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the tips dialog: a dimmed background and a sliding layer with title, scrollable
 * text and seven button slots.
 */
public final class ConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View animBackground;

  @NonNull
  public final LinearLayout animLayer;

  @NonNull
  public final TextView content;

  /**
   * ok1 to ok7 are the nested bindings of the included layouts ll_ok_1 to ll_ok_7, in that order.
   */
  @NonNull
  public final OkButtonBinding ok1;

  @NonNull
  public final OkButtonBinding ok2;

  @NonNull
  public final OkButtonBinding ok3;

  @NonNull
  public final OkButtonBinding ok4;

  @NonNull
  public final OkButtonBinding ok5;

  @NonNull
  public final OkButtonBinding ok6;

  @NonNull
  public final OkButtonBinding ok7;

  @NonNull
  public final MaxHeightScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  private ConfirmDialogBinding(@NonNull RelativeLayout rootView, @NonNull View animBackground,
      @NonNull LinearLayout animLayer, @NonNull TextView content, @NonNull OkButtonBinding ok1,
      @NonNull OkButtonBinding ok2, @NonNull OkButtonBinding ok3, @NonNull OkButtonBinding ok4,
      @NonNull OkButtonBinding ok5, @NonNull OkButtonBinding ok6, @NonNull OkButtonBinding ok7,
      @NonNull MaxHeightScrollView scrollView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.animBackground = animBackground;
    this.animLayer = animLayer;
    this.content = content;
    this.ok1 = ok1;
    this.ok2 = ok2;
    this.ok3 = ok3;
    this.ok4 = ok4;
    this.ok5 = ok5;
    this.ok6 = ok6;
    this.ok7 = ok7;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps parent's layout params for the root, and the add to parent happens
    // below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.sledog_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // Lookups run in field order: background, layer, message, the seven slots, scroll view, then
    // title. A break leaves with id naming the failed lookup, so a layout missing both ll_ok_3 and
    // tv_title reports only ll_ok_3.
    missingId: {
      id = ViewIds.confirm_dialog_anim_bg;
      View animBackground = ViewBindings.findChildViewById(rootView, id);
      if (animBackground == null) {
        break missingId;
      }

      id = ViewIds.confirm_dialog_anim_layer;
      LinearLayout animLayer = ViewBindings.findChildViewById(rootView, id);
      if (animLayer == null) {
        break missingId;
      }

      // The content field is the TextView whose id is message.
      id = ViewIds.message;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.ll_ok_1;
      // The slot is found as a View first, so a missing include is reported by its own id before
      // OkButtonBinding.bind is reached.
      View ok1View = ViewBindings.findChildViewById(rootView, id);
      if (ok1View == null) {
        break missingId;
      }
      OkButtonBinding ok1 = OkButtonBinding.bind(ok1View);

      id = ViewIds.ll_ok_2;
      View ok2View = ViewBindings.findChildViewById(rootView, id);
      if (ok2View == null) {
        break missingId;
      }
      OkButtonBinding ok2 = OkButtonBinding.bind(ok2View);

      id = ViewIds.ll_ok_3;
      View ok3View = ViewBindings.findChildViewById(rootView, id);
      if (ok3View == null) {
        break missingId;
      }
      OkButtonBinding ok3 = OkButtonBinding.bind(ok3View);

      id = ViewIds.ll_ok_4;
      View ok4View = ViewBindings.findChildViewById(rootView, id);
      if (ok4View == null) {
        break missingId;
      }
      OkButtonBinding ok4 = OkButtonBinding.bind(ok4View);

      id = ViewIds.ll_ok_5;
      View ok5View = ViewBindings.findChildViewById(rootView, id);
      if (ok5View == null) {
        break missingId;
      }
      OkButtonBinding ok5 = OkButtonBinding.bind(ok5View);

      id = ViewIds.ll_ok_6;
      View ok6View = ViewBindings.findChildViewById(rootView, id);
      if (ok6View == null) {
        break missingId;
      }
      OkButtonBinding ok6 = OkButtonBinding.bind(ok6View);

      id = ViewIds.ll_ok_7;
      View ok7View = ViewBindings.findChildViewById(rootView, id);
      if (ok7View == null) {
        break missingId;
      }
      OkButtonBinding ok7 = OkButtonBinding.bind(ok7View);

      id = ViewIds.scroll_view;
      // scrollView is typed as MaxHeightScrollView, so the view under scroll_view must be that
      // class, or the cast on assignment throws.
      MaxHeightScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be the layout's RelativeLayout, or this cast throws.
      return new ConfirmDialogBinding((RelativeLayout) rootView, animBackground, animLayer, content,
          ok1, ok2, ok3, ok4, ok5, ok6, ok7, scrollView, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
