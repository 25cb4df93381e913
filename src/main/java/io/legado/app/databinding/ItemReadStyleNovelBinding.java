/*
 * Binds the read-style item layout. Each inflate overload creates the view tree and passes its
 * root to bind. bind looks up the thumbnail and the selection mark by id and keeps them in final
 * fields, so a holder can use both without looking them up again.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

/**
 * Holds the views of item_read_style_novel: the style thumbnail and the mark shown on the
 * selected style.
 */
public final class ItemReadStyleNovelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivStyle;

  @NonNull
  public final TextView tvSel;

  private ItemReadStyleNovelBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivStyle,
      @NonNull TextView tvSel) {
    this.rootView = rootView;
    this.ivStyle = ivStyle;
    this.tvSel = tvSel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadStyleNovelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadStyleNovelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root only takes layout params from a non-null
    // parent. The manual addView below then attaches it, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_read_style_novel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadStyleNovelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error path.
    // For example, if tv_sel is absent, the image has already been found but id now holds
    // R.id.tv_sel, so the exception names that view.
    missingId: {
      id = R.id.iv_style;
      ImageView ivStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivStyle == null) {
        break missingId;
      }

      id = R.id.tv_sel;
      TextView tvSel = ViewBindings.findChildViewById(rootView, id);
      if (tvSel == null) {
        break missingId;
      }

      return new ItemReadStyleNovelBinding((FrameLayout) rootView, ivStyle, tvSel);
    }
    // getResourceName turns the numeric id into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
