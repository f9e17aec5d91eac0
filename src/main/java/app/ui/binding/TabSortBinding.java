/*
 * Inflates or binds the sort tab layout: a LinearLayout root with a top LinearLayout, a TextView
 * and a RecyclerView for the sort list. inflate builds the tree from LayoutIds.activity_tab_sort
 * and passes the root to bind. bind looks up ll_top_layout, main_home_suggest_mingjia and
 * rv_sort_list in that order. It returns a binding only if all three exist, and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopLayout;

  @NonNull
  public final TextView mainHomeSuggestMingjia;

  @NonNull
  public final RecyclerView rvSortList;

  private TabSortBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTopLayout,
      @NonNull TextView mainHomeSuggestMingjia, @NonNull RecyclerView rvSortList) {
    this.rootView = rootView;
    this.llTopLayout = llTopLayout;
    this.mainHomeSuggestMingjia = mainHomeSuggestMingjia;
    this.rvSortList = rvSortList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabSortBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the LinearLayout root for bind to cast. attachToParent
    // true adds it afterwards and requires a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_tab_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabSortBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.ll_top_layout;
      LinearLayout llTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTopLayout == null) {
        break missingId;
      }

      // The field keeps the id's name in camel case, mainHomeSuggestMingjia. Renaming the id
      // changes which view this lookup finds, not the field.
      id = ViewIds.main_home_suggest_mingjia;
      TextView mainHomeSuggestMingjia = ViewBindings.findChildViewById(rootView, id);
      if (mainHomeSuggestMingjia == null) {
        break missingId;
      }

      id = ViewIds.rv_sort_list;
      RecyclerView rvSortList = ViewBindings.findChildViewById(rootView, id);
      if (rvSortList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have succeeded.
      return new TabSortBinding((LinearLayout) rootView, llTopLayout, mainHomeSuggestMingjia,
          rvSortList);
    }
    // Example: with rv_sort_list absent, the first two lookups pass, id is ViewIds.rv_sort_list,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
