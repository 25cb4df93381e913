/*
 * Binds the consent dialog's layout. inflate builds the view tree and passes its root to bind,
 * which looks up each of the five required children by id. It builds the holder only when all five
 * are found, and otherwise throws naming the first missing id.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

/**
 * Holds the views of dialog_yinsishuoming: the two agreement links, the consent check box and
 * the agree (ok) and decline (rating) buttons.
 */
public final class DialogYinsishuomingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox dCheckBox;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView tvYhxy;

  @NonNull
  public final TextView tvYsxy;

  private DialogYinsishuomingBinding(@NonNull FrameLayout rootView, @NonNull CheckBox dCheckBox,
      @NonNull TextView ok, @NonNull TextView rating, @NonNull TextView tvYhxy,
      @NonNull TextView tvYsxy) {
    this.rootView = rootView;
    this.dCheckBox = dCheckBox;
    this.ok = ok;
    this.rating = rating;
    this.tvYhxy = tvYhxy;
    this.tvYsxy = tvYsxy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYinsishuomingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout_* attributes get no parent-made layout
    // params and nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static DialogYinsishuomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view separately keeps the returned view as
    // the layout's own root, not the parent it is added to.
    View root = inflater.inflate(R.layout.dialog_yinsishuoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogYinsishuomingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are missing the message names the earliest
    // one.
    missingId: {
      id = R.id.d_check_box;
      // findChildViewById searches the views below the root, at any depth, but not the root
      // itself.
      CheckBox dCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dCheckBox == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.tv_yhxy;
      TextView tvYhxy = ViewBindings.findChildViewById(rootView, id);
      if (tvYhxy == null) {
        break missingId;
      }

      id = R.id.tv_ysxy;
      TextView tvYsxy = ViewBindings.findChildViewById(rootView, id);
      if (tvYsxy == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new DialogYinsishuomingBinding((FrameLayout) rootView, dCheckBox, ok, rating, tvYhxy,
          tvYsxy);
    }
    // getResourceName gives the package-qualified form, so a missing check box yields a message
    // ending in id/d_check_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
