/*
 * Builds typed references to a book-introduction dialog: cover image, title, author, tip, and
 * share, feedback and setting entries with a cancel label. inflate creates the tree and passes its
 * root to bind. bind finds eight views by id and hands them to the private constructor. It throws
 * a named exception at the first view that is missing. Showing the dialog and handling clicks is
 * left to the caller.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

/**
 * Holds the views of nv_dialog_read_introduce. The root fills the window around the bottom
 * panel, so a tap on it outside the panel can close the dialog.
 */
public final class NvDialogReadIntroduceBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout, unlike most of these bindings, so getRoot returns that type. A
   * click listener for closing on outside taps goes here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llShare;

  /**
   * A LinearLayout like llFeedback and llShare, so it is treated as one clickable group and not as
   * a single label.
   */
  @NonNull
  public final LinearLayout novelBottommenuSetting;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind calls it, with all eight views already found, so no field can be null.
   */
  private NvDialogReadIntroduceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPic,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llShare,
      @NonNull LinearLayout novelBottommenuSetting, @NonNull TextView tvAuthor,
      @NonNull TextView tvCancel, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.llFeedback = llFeedback;
    this.llShare = llShare;
    this.novelBottommenuSetting = novelBottommenuSetting;
    this.tvAuthor = tvAuthor;
    this.tvCancel = tvCancel;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvDialogReadIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static NvDialogReadIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root; with true it would return
    // parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.nv_dialog_read_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvDialogReadIntroduceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to the view it was looking for; views after it
    // in this order are not checked.
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.novel_bottommenu_setting;
      LinearLayout novelBottommenuSetting = ViewBindings.findChildViewById(rootView, id);
      if (novelBottommenuSetting == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, for example when bind gets
      // a LinearLayout from another layout.
      return new NvDialogReadIntroduceBinding((RelativeLayout) rootView, ivPic, llFeedback, llShare,
          novelBottommenuSetting, tvAuthor, tvCancel, tvTip, tvTitle);
    }
    // Example: if ll_share is absent, iv_pic and ll_feedback are found, id is R.id.ll_share, and
    // the message ends in a name of the form package:id/ll_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
