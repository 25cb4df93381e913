/*
 * Wraps the root of the image-tab layout. inflate builds the tree, and bind only checks the root
 * for null and casts it to FrameLayout, since there are no child views to look up.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.legado.app.R;

/**
 * Holds the root of novel_readbackground_imagetab, which has no views with ids.
 */
public final class NovelReadbackgroundImagetabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private NovelReadbackgroundImagetabBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NovelReadbackgroundImagetabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_* attributes are not turned into layout params, so the
    // container that later takes the view sets its size.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static NovelReadbackgroundImagetabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.novel_readbackground_imagetab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NovelReadbackgroundImagetabBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this explicit check gives a NullPointerException
    // named after the argument for a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a FrameLayout fails this cast with ClassCastException.
    return new NovelReadbackgroundImagetabBinding((FrameLayout) rootView);
  }
}
