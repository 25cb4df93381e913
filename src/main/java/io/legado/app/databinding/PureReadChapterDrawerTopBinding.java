/*
 * Builds typed references to the head of the chapter drawer: the book name, a source label and a
 * row of action texts. inflate creates the tree and hands its root to bind. bind finds six views
 * by id in a fixed order and passes them to the private constructor. A missing view ends bind with
 * an exception that names it. Text and click handling are left to the caller.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

/**
 * Holds the views of pure_read_chapter_drawer_top, the head of the chapter drawer: the book name
 * (textView55) and the row of actions under it. scroll_textview is the label inside textView59.
 */
public final class PureReadChapterDrawerTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by searching below the root, so a view nested inside textView59 can be bound directly
   * here.
   */
  @NonNull
  public final TextView scrollTextview;

  @NonNull
  public final TextView sourceSelectShow;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textView57;

  @NonNull
  public final TextView textView58;

  /**
   * Despite its name this is a LinearLayout, the container of scrollTextview. If the XML view with
   * this id is not a LinearLayout, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout textView59;

  /**
   * Seven parameters, root first and the rest in bind's lookup order. Keep this list, the fields
   * and bind in step.
   */
  private PureReadChapterDrawerTopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView scrollTextview, @NonNull TextView sourceSelectShow,
      @NonNull TextView textView55, @NonNull TextView textView57, @NonNull TextView textView58,
      @NonNull LinearLayout textView59) {
    this.rootView = rootView;
    this.scrollTextview = scrollTextview;
    this.sourceSelectShow = sourceSelectShow;
    this.textView55 = textView55;
    this.textView57 = textView57;
    this.textView58 = textView58;
    this.textView59 = textView59;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PureReadChapterDrawerTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static PureReadChapterDrawerTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; parent, if any, only
    // shapes its layout params until addView.
    View root = inflater.inflate(R.layout.pure_read_chapter_drawer_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PureReadChapterDrawerTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each break leaves id at the view that failed. Example: if textView57 is absent, the three
    // earlier views are found and textView58 and textView59 are never tried.
    missingId: {
      id = R.id.scroll_textview;
      TextView scrollTextview = ViewBindings.findChildViewById(rootView, id);
      if (scrollTextview == null) {
        break missingId;
      }

      id = R.id.source_select_show;
      TextView sourceSelectShow = ViewBindings.findChildViewById(rootView, id);
      if (sourceSelectShow == null) {
        break missingId;
      }

      id = R.id.textView55;
      TextView textView55 = ViewBindings.findChildViewById(rootView, id);
      if (textView55 == null) {
        break missingId;
      }

      id = R.id.textView57;
      TextView textView57 = ViewBindings.findChildViewById(rootView, id);
      if (textView57 == null) {
        break missingId;
      }

      id = R.id.textView58;
      TextView textView58 = ViewBindings.findChildViewById(rootView, id);
      if (textView58 == null) {
        break missingId;
      }

      id = R.id.textView59;
      LinearLayout textView59 = ViewBindings.findChildViewById(rootView, id);
      if (textView59 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new PureReadChapterDrawerTopBinding((LinearLayout) rootView, scrollTextview,
          sourceSelectShow, textView55, textView57, textView58, textView59);
    }
    // The name comes from the resource table, in the form package:id/textView57 for the example
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
