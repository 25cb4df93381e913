/*
 * Binds the about screen layout. inflate turns the XML into views, and bind looks up the action
 * bar, the two agreement links and the version label under a LinearLayout root. It builds the
 * holder only when all four are present, and otherwise throws a NullPointerException naming the
 * first missing resource id.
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
import io.legado.app.xnovel.work.ui.wigets.NovelActionBar;

/**
 * Holds the views of nv_activity_aboutinfo: the action bar, the version label and the two
 * agreement links.
 */
public final class NvActivityAboutinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NovelActionBar actionBarView;

  @NonNull
  public final TextView tvYhxy;

  @NonNull
  public final TextView tvYsxy;

  @NonNull
  public final TextView versionText;

  /**
   * Private constructor: instances come only from bind, so every field is non-null once built.
   */
  private NvActivityAboutinfoBinding(@NonNull LinearLayout rootView,
      @NonNull NovelActionBar actionBarView, @NonNull TextView tvYhxy, @NonNull TextView tvYsxy,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.tvYhxy = tvYhxy;
    this.tvYsxy = tvYsxy;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvActivityAboutinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached and no parent layout params are
    // made.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static NvActivityAboutinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nv_activity_aboutinfo, parent, false);
    // Attached here rather than during inflation, so the returned root is this layout's own root,
    // not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvActivityAboutinfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // action_bar_view is looked up first, so if several views are missing the message names this
      // one.
      id = R.id.action_bar_view;
      NovelActionBar actionBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarView == null) {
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

      id = R.id.version_text;
      // version_text is the last lookup; the holder is built only after it succeeds.
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException here.
      return new NvActivityAboutinfoBinding((LinearLayout) rootView, actionBarView, tvYhxy, tvYsxy,
          versionText);
    }
    // Reached only when a lookup returned null; id still holds that lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
