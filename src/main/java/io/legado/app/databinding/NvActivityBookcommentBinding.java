/*
 * Builds one object of typed view references for the comment screen. Both inflate overloads build
 * the view tree from the layout resource and hand its root to bind. bind looks up the five
 * children by id and passes them to the private constructor. A caller that already holds the
 * inflated tree can call bind directly and skip inflation. No state changes after construction,
 * and instances share nothing.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.legado.app.R;
import io.legado.app.xnovel.work.ui.wigets.NovelActionBar;

/**
 * Holds the views of nv_activity_bookcomment: the title bar, the refreshable comment list and
 * the input row at the bottom. The list's layout manager comes from the XML.
 */
public final class NvActivityBookcommentBinding implements ViewBinding {
  /**
   * Set once by the constructor and returned by getRoot. When the binding was inflated without
   * attaching, this is the view the caller must still place on screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView send;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final NovelActionBar titleBarView;

  /**
   * Private, so bind is the only way to get an instance, and bind reaches it only after every
   * lookup has succeeded; no field can be null.
   */
  private NvActivityBookcommentBinding(@NonNull LinearLayout rootView, @NonNull EditText edit,
      @NonNull RecyclerView recyclerview, @NonNull TextView send,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull NovelActionBar titleBarView) {
    this.rootView = rootView;
    this.edit = edit;
    this.recyclerview = recyclerview;
    this.send = send;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleBarView = titleBarView;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers get the
   * root's real type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvActivityBookcommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static NvActivityBookcommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when parent is given, so parent only supplies layout params for the
    // root's layout attributes. With true, the inflater would return parent instead of the new
    // root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.nv_activity_bookcomment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvActivityBookcommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id it tried. Only the
    // first missing view in this order is reported; later ones are never checked.
    missingId: {
      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      NovelActionBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, for example when
      // bind is handed the root of a different layout.
      return new NvActivityBookcommentBinding((LinearLayout) rootView, edit, recyclerview, send,
          smartRefreshLayout, titleBarView);
    }
    // Example: if the send button is absent, id is R.id.send here and the message ends with a name
    // of the form package:id/send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
