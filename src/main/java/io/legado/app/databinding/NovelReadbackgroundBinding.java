/*
 * Binds the reading-background screen layout. inflate passes the new tree to bind, which needs all
 * three ids found below a LinearLayout root before it builds the holder. If any is missing, bind
 * throws with that id's name, and callers otherwise reach the bar, indicator and pager through the
 * public fields.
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

import net.lucode.hackware.magicindicator.MagicIndicator;

import io.legado.app.R;
import io.legado.app.xnovel.work.ui.wigets.NovelActionBar;

/**
 * Holds the views of novel_readbackground: the action bar, the tab indicator and the ViewPager
 * it follows.
 */
public final class NovelReadbackgroundBinding implements ViewBinding {
  /**
   * Kept private; callers get it through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NovelActionBar actionBarView;

  @NonNull
  public final MagicIndicator magicindicator;

  @NonNull
  public final ViewPager viewpager;

  private NovelReadbackgroundBinding(@NonNull LinearLayout rootView,
      @NonNull NovelActionBar actionBarView, @NonNull MagicIndicator magicindicator,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.magicindicator = magicindicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NovelReadbackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent; the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static NovelReadbackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the root's XML layout params are built for it, even when the root
    // is not attached.
    View root = inflater.inflate(R.layout.novel_readbackground, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NovelReadbackgroundBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The order of lookups decides which id the error names when several are missing.
      id = R.id.action_bar_view;
      // A view found under this id but of another class fails the generic cast with
      // ClassCastException rather than the missing-view error.
      NovelActionBar actionBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarView == null) {
        break missingId;
      }

      id = R.id.magicindicator;
      MagicIndicator magicindicator = ViewBindings.findChildViewById(rootView, id);
      if (magicindicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new NovelReadbackgroundBinding((LinearLayout) rootView, actionBarView, magicindicator,
          viewpager);
    }
    // Reached only by a break; id then holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
