/*
 * Binds the two text views of the nv_item_chapter_list layout, under a ConstraintLayout top view,
 * to typed fields: inflate creates the layout and passes its root to bind, which returns a binding
 * only when both views are found and otherwise throws a NullPointerException naming the first
 * missing id.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

public final class NvItemChapterListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final AppCompatTextView textview;

  private NvItemChapterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView statusText, @NonNull AppCompatTextView textview) {
    this.rootView = rootView;
    this.statusText = statusText;
    this.textview = textview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvItemChapterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NvItemChapterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the item root that bind needs; attaching, when
    // asked, is done by hand just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.nv_item_chapter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvItemChapterListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still set: if status_text is missing, textview is never
    // looked up and the message names status_text.
    missingId: {
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.textview;
      AppCompatTextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      // Requires the top view to be a ConstraintLayout; any other class throws ClassCastException
      // here.
      return new NvItemChapterListBinding((ConstraintLayout) rootView, statusText, textview);
    }
    // Reached only through a break, so id is the missing view, and getResourceName gives its
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
