/*
 * Binds the app settings screen. inflate builds the view tree, and bind looks up all twelve named
 * children under a LinearLayout root in alphabetical order of their ids, building the holder only
 * when every one is found. The first missing id is named in a NullPointerException, so a layout
 * that drops or renames any of these ids fails at bind time rather than at first use.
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

import com.kyleduo.switchbutton.SwitchButton;

import io.legado.app.R;
import io.legado.app.xnovel.work.ui.wigets.NovelActionBar;

/**
 * Holds the views of nv_activity_appsetting. Apart from the title bar, the switch and the two
 * value labels, every field is a clickable settings row.
 */
public final class NvActivityAppsettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * checkVersion is typed as a RelativeLayout row, not a TextView, so only the row itself is
   * exposed here.
   */
  @NonNull
  public final RelativeLayout checkVersion;

  @NonNull
  public final TextView clearCacheNovel;

  @NonNull
  public final TextView clearCacheOther;

  @NonNull
  public final TextView infoAbout;

  @NonNull
  public final TextView infoFeedback;

  @NonNull
  public final TextView infoMianze;

  @NonNull
  public final TextView modeNight;

  @NonNull
  public final TextView modePifu;

  /**
   * sexSb is typed as the library's SwitchButton, so its checked state is read and set through
   * that class.
   */
  @NonNull
  public final SwitchButton sexSb;

  @NonNull
  public final TextView sexTv;

  /**
   * Here the bar sits under title_bar_view, while the about and reading-background layouts use
   * action_bar_view for the same bar type.
   */
  @NonNull
  public final NovelActionBar titleBarView;

  @NonNull
  public final TextView versionText;

  /**
   * Private: bind is the only way in, so all twelve fields are non-null in any instance.
   */
  private NvActivityAppsettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout checkVersion, @NonNull TextView clearCacheNovel,
      @NonNull TextView clearCacheOther, @NonNull TextView infoAbout,
      @NonNull TextView infoFeedback, @NonNull TextView infoMianze, @NonNull TextView modeNight,
      @NonNull TextView modePifu, @NonNull SwitchButton sexSb, @NonNull TextView sexTv,
      @NonNull NovelActionBar titleBarView, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.checkVersion = checkVersion;
    this.clearCacheNovel = clearCacheNovel;
    this.clearCacheOther = clearCacheOther;
    this.infoAbout = infoAbout;
    this.infoFeedback = infoFeedback;
    this.infoMianze = infoMianze;
    this.modeNight = modeNight;
    this.modePifu = modePifu;
    this.sexSb = sexSb;
    this.sexTv = sexTv;
    this.titleBarView = titleBarView;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvActivityAppsettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root gets no parent-made layout params.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static NvActivityAppsettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching happens below so that bind gets the layout's root
    // rather than the parent.
    View root = inflater.inflate(R.layout.nv_activity_appsetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvActivityAppsettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The first null stops the block, and the ids after it are not checked.
      id = R.id.check_version;
      RelativeLayout checkVersion = ViewBindings.findChildViewById(rootView, id);
      if (checkVersion == null) {
        break missingId;
      }

      id = R.id.clear_cache_novel;
      TextView clearCacheNovel = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheNovel == null) {
        break missingId;
      }

      id = R.id.clear_cache_other;
      TextView clearCacheOther = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheOther == null) {
        break missingId;
      }

      id = R.id.info_about;
      TextView infoAbout = ViewBindings.findChildViewById(rootView, id);
      if (infoAbout == null) {
        break missingId;
      }

      id = R.id.info_feedback;
      TextView infoFeedback = ViewBindings.findChildViewById(rootView, id);
      if (infoFeedback == null) {
        break missingId;
      }

      id = R.id.info_mianze;
      TextView infoMianze = ViewBindings.findChildViewById(rootView, id);
      if (infoMianze == null) {
        break missingId;
      }

      id = R.id.mode_night;
      TextView modeNight = ViewBindings.findChildViewById(rootView, id);
      if (modeNight == null) {
        break missingId;
      }

      id = R.id.mode_pifu;
      TextView modePifu = ViewBindings.findChildViewById(rootView, id);
      if (modePifu == null) {
        break missingId;
      }

      id = R.id.sex_sb;
      // The generic lookup casts to SwitchButton; a view of another class under sex_sb throws
      // ClassCastException, not the missing-view error.
      SwitchButton sexSb = ViewBindings.findChildViewById(rootView, id);
      if (sexSb == null) {
        break missingId;
      }

      id = R.id.sex_tv;
      TextView sexTv = ViewBindings.findChildViewById(rootView, id);
      if (sexTv == null) {
        break missingId;
      }

      id = R.id.title_bar_view;
      // Looked up under title_bar_view; a layout that names this bar action_bar_view fails here.
      NovelActionBar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root cast requires a LinearLayout.
      return new NvActivityAppsettingBinding((LinearLayout) rootView, checkVersion, clearCacheNovel,
          clearCacheOther, infoAbout, infoFeedback, infoMianze, modeNight, modePifu, sexSb, sexTv,
          titleBarView, versionText);
    }
    // Example: if only mode_pifu is missing, the first seven lookups pass, the eighth breaks out,
    // and the message ends in id/mode_pifu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
