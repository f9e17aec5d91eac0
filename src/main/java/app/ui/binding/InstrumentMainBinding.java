/*
 * Holds typed references to the four views of the instrument play screen layout. inflate builds
 * the layout and hands its root to bind. bind finds each required child by id and either returns
 * the binding or throws, naming the first id it could not find. Once bind succeeds, all four
 * fields are non-null and belong to that one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Binding for the instrument play screen: title bar with back, tab indicator and more, over the
 * pager of mode tabs.
 */
public final class InstrumentMainBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id btn_back.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * Bound from id iv_more.
   */
  @NonNull
  public final ImageView moreButton;

  /**
   * Bound from id tab_layout.
   */
  @NonNull
  public final MagicIndicator tabIndicator;

  /**
   * Bound from id vp_main.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind after all four views were found.
   */
  private InstrumentMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView moreButton, @NonNull MagicIndicator tabIndicator,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.tabIndicator = tabIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstrumentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstrumentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, and attachToParent is handled by hand below. parent
    // must then be non-null.
    View root = inflater.inflate(LayoutIds.fragment_instrument_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstrumentMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // A failed lookup breaks out of this block to the throw, with id set to the view that was not
    // found.
    missingId: {
      id = ViewIds.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.iv_more;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = ViewIds.tab_layout;
      MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = ViewIds.vp_main;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast assumes the layout's root is a
      // LinearLayout.
      return new InstrumentMainBinding((LinearLayout) rootView, backButton, moreButton,
          tabIndicator, viewPager);
    }
    // The full resource name of the first id that could not be found, used in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
