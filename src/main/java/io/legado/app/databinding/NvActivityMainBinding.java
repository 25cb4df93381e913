/*
 * Builds typed references to the main screen's tab bar and page pager. inflate creates the view
 * tree and passes its root to bind. bind finds the tab layout and then the pager by id and hands
 * both to the private constructor. It fails with a named exception if either is missing. The
 * binding only holds the views; linking tab clicks to pager pages is left to the caller.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;

import io.legado.app.R;

/**
 * Holds the views of nv_activity_main: the page ViewPager and the bottom tab bar that switches
 * it.
 */
public final class NvActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTabLayout tablayout;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Only bind calls this, after both lookups succeeded, so neither field is ever null.
   */
  private NvActivityMainBinding(@NonNull LinearLayout rootView, @NonNull CommonTabLayout tablayout,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.tablayout = tablayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static NvActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root; parent, if
    // given, only supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.nv_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The lookups run in field order, tablayout first; the first one missing ends the block with
    // its id still in id.
    missingId: {
      id = R.id.tablayout;
      CommonTabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new NvActivityMainBinding((LinearLayout) rootView, tablayout, viewpager);
    }
    // The message names the failed id, for example a name of the form package:id/viewpager when
    // only the pager is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
