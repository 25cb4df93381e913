/*
 * Binds the views of the nv_introduce_head layout, whose top view is a LinearLayout, to eleven
 * typed, non-null public fields. Callers go through inflate, which builds the layout and passes
 * its root to bind, or call bind on an existing view. bind resolves each id in order and builds
 * the instance only when all are present; the first missing id aborts with a NullPointerException
 * naming it.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kproduce.roundcorners.RoundTextView;

import io.legado.app.R;
import io.legado.app.xnovel.work.ui.wigets.DrawableCenterTextView;
import io.legado.app.xnovel.work.ui.wigets.NnovelExpandableTextView;

public final class NvIntroduceHeadBinding implements ViewBinding {
  /**
   * The layout's top LinearLayout; a separate object from llScore, which is looked up beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NnovelExpandableTextView expandableTextView;

  @NonNull
  public final ImageView ivFm;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final AppCompatTextView tvAuthor;

  @NonNull
  public final DrawableCenterTextView tvRecommend;

  @NonNull
  public final DrawableCenterTextView tvReport;

  @NonNull
  public final RoundTextView tvScoreDf;

  @NonNull
  public final AppCompatTextView tvScoreVl;

  @NonNull
  public final DrawableCenterTextView tvShare;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Reachable only from bind once every view has been found, so no argument here is null.
   */
  private NvIntroduceHeadBinding(@NonNull LinearLayout rootView,
      @NonNull NnovelExpandableTextView expandableTextView, @NonNull ImageView ivFm,
      @NonNull LinearLayout llScore, @NonNull AppCompatTextView tvAuthor,
      @NonNull DrawableCenterTextView tvRecommend, @NonNull DrawableCenterTextView tvReport,
      @NonNull RoundTextView tvScoreDf, @NonNull AppCompatTextView tvScoreVl,
      @NonNull DrawableCenterTextView tvShare, @NonNull AppCompatTextView tvTip,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.expandableTextView = expandableTextView;
    this.ivFm = ivFm;
    this.llScore = llScore;
    this.tvAuthor = tvAuthor;
    this.tvRecommend = tvRecommend;
    this.tvReport = tvReport;
    this.tvScoreDf = tvScoreDf;
    this.tvScoreVl = tvScoreVl;
    this.tvShare = tvShare;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvIntroduceHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NvIntroduceHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout root, which bind expects,
    // rather than the parent.
    View root = inflater.inflate(R.layout.nv_introduce_head, parent, false);
    if (attachToParent) {
      // Adds the root by hand when asked; this needs a non-null parent, since a null one throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvIntroduceHeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each null result breaks out of the block with id still set. If tv_score_df is missing, the
    // first six lookups pass, the seventh breaks out, and the exception names tv_score_df without
    // checking the four later ids.
    missingId: {
      id = R.id.expandable_text_view;
      NnovelExpandableTextView expandableTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandableTextView == null) {
        break missingId;
      }

      id = R.id.iv_fm;
      ImageView ivFm = ViewBindings.findChildViewById(rootView, id);
      if (ivFm == null) {
        break missingId;
      }

      id = R.id.ll_score;
      // findChildViewById looks only beneath rootView, so this finds an inner LinearLayout with
      // this id and never the top view itself.
      LinearLayout llScore = ViewBindings.findChildViewById(rootView, id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.tv_author;
      AppCompatTextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      DrawableCenterTextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.tv_report;
      DrawableCenterTextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_score_df;
      RoundTextView tvScoreDf = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreDf == null) {
        break missingId;
      }

      id = R.id.tv_score_vl;
      AppCompatTextView tvScoreVl = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreVl == null) {
        break missingId;
      }

      id = R.id.tv_share;
      DrawableCenterTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top view to be a LinearLayout; any other class
      // throws ClassCastException here.
      return new NvIntroduceHeadBinding((LinearLayout) rootView, expandableTextView, ivFm, llScore,
          tvAuthor, tvRecommend, tvReport, tvScoreDf, tvScoreVl, tvShare, tvTip, tvTitle);
    }
    // id holds the first id that failed, turned into its package:id/name resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
