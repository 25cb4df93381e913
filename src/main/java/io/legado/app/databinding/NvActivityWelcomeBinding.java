/*
 * Binds the welcome screen layout. Each inflate overload creates the views of nv_activity_welcome
 * and hands the root to bind. bind finds the image and the label by id and keeps them with the
 * FrameLayout root as final fields.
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
 * Holds the views of nv_activity_welcome: the full-screen welcome image and the skip label over
 * it.
 */
public final class NvActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView textview;

  private NvActivityWelcomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivImg,
      @NonNull TextView textview) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.textview = textview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NvActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false so that attaching stays under the flag below. A non-null parent still
    // provides the root's layout params, and attachToParent set to true requires one.
    View root = inflater.inflate(R.layout.nv_activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The image is looked up before the label. If the image is missing, the label is never
    // searched, and id still holds R.id.iv_img when the exception below is built.
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      return new NvActivityWelcomeBinding((FrameLayout) rootView, ivImg, textview);
    }
    // Reaching this line means one lookup returned null. The resource name of the recorded id
    // becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
