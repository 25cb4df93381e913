/*
 * Binds the background-colour tab. inflate builds the tree, and bind finds the single list view by
 * id and keeps it with the FrameLayout root. A missing list throws instead of returning a binding
 * with a null field.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

/**
 * Holds the colour list of novel_readbackground_colortab. The layout manager comes from the
 * XML.
 */
public final class NovelReadbackgroundColortabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  private NovelReadbackgroundColortabBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NovelReadbackgroundColortabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NovelReadbackgroundColortabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here, because attaching is left to the addView
    // below. Passing true for attachToParent with a null parent would fail there.
    View root = inflater.inflate(R.layout.novel_readbackground_colortab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NovelReadbackgroundColortabBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // This line runs only when the lookup succeeded. The cast means the layout's top view must
      // be a FrameLayout.
      return new NovelReadbackgroundColortabBinding((FrameLayout) rootView, recyclerview);
    }
    // The numeric id is turned into its resource name, so the error reads as a view name rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
