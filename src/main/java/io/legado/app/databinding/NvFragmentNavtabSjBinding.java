/*
 * Binds the views of the nv_fragment_navtab_sj layout to typed, non-null public fields. Callers
 * use inflate, which builds the layout and passes its root to bind, or call bind directly on a
 * view they already hold. bind looks up each required child by id and only then calls the private
 * constructor, so an instance exists only when all eighteen child views were found. Every field is
 * final and set once, so a binding keeps the same view objects for its whole life.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kproduce.roundcorners.RoundRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.legado.app.R;
import io.legado.app.xnovel.work.ui.view.SourceSelectDrawerView;
import io.legado.app.xnovel.work.ui.wigets.DrawableCenterTextView;

public final class NvFragmentNavtabSjBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed only through getRoot, which callers
   * use to place the layout in a hierarchy.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawableCenterTextView controlDelete;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final DrawableCenterTextView controlMovegroup;

  @NonNull
  public final AppCompatCheckBox controlSelectall;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AppCompatImageButton ivMenu;

  @NonNull
  public final AppCompatImageView ivQiandao;

  @NonNull
  public final AppCompatImageButton ivSearch;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RoundRelativeLayout rlQiandao;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final SourceSelectDrawerView sourceSelectDrawerView;

  @NonNull
  public final AppCompatTextView tvComplete;

  @NonNull
  public final AppCompatTextView tvQiandao;

  @NonNull
  public final AppCompatTextView tvQiandaoTips;

  @NonNull
  public final FrameLayout withLoading;

  /**
   * Private, so only bind can create an instance, and only after it has checked every argument;
   * the constructor just stores references and does no lookup or validation of its own.
   */
  private NvFragmentNavtabSjBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableCenterTextView controlDelete, @NonNull LinearLayout controlLayout,
      @NonNull DrawableCenterTextView controlMovegroup,
      @NonNull AppCompatCheckBox controlSelectall, @NonNull DrawerLayout drawerLayout,
      @NonNull AppCompatImageButton ivMenu, @NonNull AppCompatImageView ivQiandao,
      @NonNull AppCompatImageButton ivSearch, @NonNull ProgressBar loadingProgress,
      @NonNull RecyclerView recyclerview, @NonNull RelativeLayout rlHeader,
      @NonNull RoundRelativeLayout rlQiandao, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull SourceSelectDrawerView sourceSelectDrawerView, @NonNull AppCompatTextView tvComplete,
      @NonNull AppCompatTextView tvQiandao, @NonNull AppCompatTextView tvQiandaoTips,
      @NonNull FrameLayout withLoading) {
    this.rootView = rootView;
    this.controlDelete = controlDelete;
    this.controlLayout = controlLayout;
    this.controlMovegroup = controlMovegroup;
    this.controlSelectall = controlSelectall;
    this.drawerLayout = drawerLayout;
    this.ivMenu = ivMenu;
    this.ivQiandao = ivQiandao;
    this.ivSearch = ivSearch;
    this.loadingProgress = loadingProgress;
    this.recyclerview = recyclerview;
    this.rlHeader = rlHeader;
    this.rlQiandao = rlQiandao;
    this.smartRefreshLayout = smartRefreshLayout;
    this.sourceSelectDrawerView = sourceSelectDrawerView;
    this.tvComplete = tvComplete;
    this.tvQiandao = tvQiandao;
    this.tvQiandaoTips = tvQiandaoTips;
    this.withLoading = withLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvFragmentNavtabSjBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NvFragmentNavtabSjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted, because LayoutInflater
    // returns the parent instead of the new view when asked to attach; passing parent still lets
    // the root take that parent's layout params.
    View root = inflater.inflate(R.layout.nv_fragment_navtab_sj, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand; a true flag with a null parent throws NullPointerException
      // at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvFragmentNavtabSjBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the failing id, which skips
    // the remaining lookups and the constructor. For example, if control_delete through
    // control_selectall are found but drawer_layout is not, the fifth check breaks out and the
    // exception names drawer_layout.
    missingId: {
      id = R.id.control_delete;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when no view has the id; the result is assigned to the declared type, so a view of
      // another class with this id fails with ClassCastException before the null check.
      DrawableCenterTextView controlDelete = ViewBindings.findChildViewById(rootView, id);
      if (controlDelete == null) {
        break missingId;
      }

      id = R.id.control_layout;
      LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.control_movegroup;
      DrawableCenterTextView controlMovegroup = ViewBindings.findChildViewById(rootView, id);
      if (controlMovegroup == null) {
        break missingId;
      }

      id = R.id.control_selectall;
      AppCompatCheckBox controlSelectall = ViewBindings.findChildViewById(rootView, id);
      if (controlSelectall == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      AppCompatImageButton ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_qiandao;
      AppCompatImageView ivQiandao = ViewBindings.findChildViewById(rootView, id);
      if (ivQiandao == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageButton ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_qiandao;
      RoundRelativeLayout rlQiandao = ViewBindings.findChildViewById(rootView, id);
      if (rlQiandao == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.sourceSelectDrawerView;
      SourceSelectDrawerView sourceSelectDrawerView = ViewBindings.findChildViewById(rootView, id);
      if (sourceSelectDrawerView == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      AppCompatTextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_qiandao;
      AppCompatTextView tvQiandao = ViewBindings.findChildViewById(rootView, id);
      if (tvQiandao == null) {
        break missingId;
      }

      id = R.id.tv_qiandao_tips;
      AppCompatTextView tvQiandaoTips = ViewBindings.findChildViewById(rootView, id);
      if (tvQiandaoTips == null) {
        break missingId;
      }

      id = R.id.with_loading;
      FrameLayout withLoading = ViewBindings.findChildViewById(rootView, id);
      if (withLoading == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast requires the layout's top view
      // to be a RelativeLayout, otherwise ClassCastException is thrown here.
      return new NvFragmentNavtabSjBinding((RelativeLayout) rootView, controlDelete, controlLayout,
          controlMovegroup, controlSelectall, drawerLayout, ivMenu, ivQiandao, ivSearch,
          loadingProgress, recyclerview, rlHeader, rlQiandao, smartRefreshLayout,
          sourceSelectDrawerView, tvComplete, tvQiandao, tvQiandaoTips, withLoading);
    }
    // Reachable only through a break, so id is the first required view that was missing;
    // getResourceName turns it into the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
