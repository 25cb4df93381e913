/*
 * Builds typed references to the account screen: a title bar, six clickable rows, a cancellation
 * label and three value texts. inflate creates the tree and passes its root to bind. bind looks up
 * eleven views in a fixed order and passes them, with the root, to the private constructor. The
 * binding holds no data and no listeners; filling the texts and handling row clicks is left to the
 * caller.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;
import io.legado.app.xnovel.work.ui.wigets.NovelActionBar;

/**
 * Holds the views of nv_activity_userinfo. Each rl field is a clickable row, and the tv fields
 * show the values inside the nick, phone and id rows.
 */
public final class NvActivityUserinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NovelActionBar actionBarView;

  /**
   * A TextView rather than one of the RelativeLayout rows, so it is handled as a label even though
   * it stands among the account actions.
   */
  @NonNull
  public final TextView cancellationAccount;

  @NonNull
  public final RelativeLayout rlExit;

  /**
   * This binding exposes no value view for the icon, pass or exit rows; their content is reachable
   * only through these row views.
   */
  @NonNull
  public final RelativeLayout rlIcon;

  @NonNull
  public final RelativeLayout rlId;

  @NonNull
  public final RelativeLayout rlNick;

  @NonNull
  public final RelativeLayout rlPass;

  @NonNull
  public final RelativeLayout rlPhone;

  /**
   * tvId, tvNick and tvPhone are looked up on their own, separately from rlId, rlNick and rlPhone.
   * Setting text on a row field does not work; use these fields.
   */
  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvPhone;

  /**
   * Twelve parameters, with the root first and the rest in the same order bind finds them. Adding
   * a view means changing this list, the fields and bind together.
   */
  private NvActivityUserinfoBinding(@NonNull LinearLayout rootView,
      @NonNull NovelActionBar actionBarView, @NonNull TextView cancellationAccount,
      @NonNull RelativeLayout rlExit, @NonNull RelativeLayout rlIcon, @NonNull RelativeLayout rlId,
      @NonNull RelativeLayout rlNick, @NonNull RelativeLayout rlPass,
      @NonNull RelativeLayout rlPhone, @NonNull TextView tvId, @NonNull TextView tvNick,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.cancellationAccount = cancellationAccount;
    this.rlExit = rlExit;
    this.rlIcon = rlIcon;
    this.rlId = rlId;
    this.rlNick = rlNick;
    this.rlPass = rlPass;
    this.rlPhone = rlPhone;
    this.tvId = tvId;
    this.tvNick = tvNick;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static NvActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's root; parent, if given, only
    // supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.nv_activity_userinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvActivityUserinfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical field order, from action_bar_view to tv_phone. The first missing
    // one leaves the block with its id in id.
    missingId: {
      id = R.id.action_bar_view;
      NovelActionBar actionBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarView == null) {
        break missingId;
      }

      id = R.id.cancellation_account;
      TextView cancellationAccount = ViewBindings.findChildViewById(rootView, id);
      if (cancellationAccount == null) {
        break missingId;
      }

      id = R.id.rl_exit;
      RelativeLayout rlExit = ViewBindings.findChildViewById(rootView, id);
      if (rlExit == null) {
        break missingId;
      }

      id = R.id.rl_icon;
      RelativeLayout rlIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlIcon == null) {
        break missingId;
      }

      id = R.id.rl_id;
      RelativeLayout rlId = ViewBindings.findChildViewById(rootView, id);
      if (rlId == null) {
        break missingId;
      }

      id = R.id.rl_nick;
      RelativeLayout rlNick = ViewBindings.findChildViewById(rootView, id);
      if (rlNick == null) {
        break missingId;
      }

      id = R.id.rl_pass;
      RelativeLayout rlPass = ViewBindings.findChildViewById(rootView, id);
      if (rlPass == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      TextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new NvActivityUserinfoBinding((LinearLayout) rootView, actionBarView,
          cancellationAccount, rlExit, rlIcon, rlId, rlNick, rlPass, rlPhone, tvId, tvNick,
          tvPhone);
    }
    // Example: if only tv_nick is absent, the nine earlier lookups succeed, tv_phone is never
    // tried, and the message ends in a name of the form package:id/tv_nick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
