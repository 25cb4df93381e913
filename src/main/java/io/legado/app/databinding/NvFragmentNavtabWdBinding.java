/*
 * Binds the views of the nv_fragment_navtab_wd layout, whose top view is a NestedScrollView, to
 * fourteen typed, non-null public fields. inflate builds the layout and hands its root to bind;
 * bind checks each required id in a fixed order and calls the private constructor only when none
 * is missing. A missing view ends the process with a NullPointerException that names the first
 * absent id.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import io.legado.app.R;
import io.legado.app.ad.BannerAdView;

public final class NvFragmentNavtabWdBinding implements ViewBinding {
  /**
   * Top view of the layout, typed as NestedScrollView and returned unchanged by getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView banner;

  @NonNull
  public final BannerAdView bannerView;

  @NonNull
  public final AppCompatTextView bookCacheManager;

  @NonNull
  public final AppCompatTextView findBook;

  @NonNull
  public final CircleImageView ivIcon;

  @NonNull
  public final View noticeRedPoint;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final AppCompatTextView tvCache;

  @NonNull
  public final AppCompatTextView tvHistory;

  @NonNull
  public final AppCompatTextView tvList;

  @NonNull
  public final AppCompatTextView tvNick;

  @NonNull
  public final AppCompatTextView tvNotification;

  @NonNull
  public final AppCompatTextView tvSetting;

  @NonNull
  public final AppCompatTextView tvShare;

  /**
   * Only bind calls this, after every lookup has returned a view, which is what makes the NonNull
   * marks on the fields hold.
   */
  private NvFragmentNavtabWdBinding(@NonNull NestedScrollView rootView, @NonNull TextView banner,
      @NonNull BannerAdView bannerView, @NonNull AppCompatTextView bookCacheManager,
      @NonNull AppCompatTextView findBook, @NonNull CircleImageView ivIcon,
      @NonNull View noticeRedPoint, @NonNull RelativeLayout rlHeader, @NonNull AppCompatTextView tvCache,
      @NonNull AppCompatTextView tvHistory, @NonNull AppCompatTextView tvList,
      @NonNull AppCompatTextView tvNick, @NonNull AppCompatTextView tvNotification,
      @NonNull AppCompatTextView tvSetting, @NonNull AppCompatTextView tvShare) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerView = bannerView;
    this.bookCacheManager = bookCacheManager;
    this.findBook = findBook;
    this.ivIcon = ivIcon;
    this.noticeRedPoint = noticeRedPoint;
    this.rlHeader = rlHeader;
    this.tvCache = tvCache;
    this.tvHistory = tvHistory;
    this.tvList = tvList;
    this.tvNick = tvNick;
    this.tvNotification = tvNotification;
    this.tvSetting = tvSetting;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NvFragmentNavtabWdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NvFragmentNavtabWdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the new layout root, not the parent;
    // bind needs that root.
    View root = inflater.inflate(R.layout.nv_fragment_navtab_wd, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvFragmentNavtabWdBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block, leaving id set to the failing id. With
    // notice_red_point absent, the first five lookups succeed, the sixth breaks out, and
    // tv_setting and the later ids are never looked up.
    missingId: {
      id = R.id.banner;
      TextView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_view;
      BannerAdView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.book_cache_manager;
      AppCompatTextView bookCacheManager = ViewBindings.findChildViewById(rootView, id);
      if (bookCacheManager == null) {
        break missingId;
      }

      id = R.id.find_book;
      AppCompatTextView findBook = ViewBindings.findChildViewById(rootView, id);
      if (findBook == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      CircleImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.notice_red_point;
      // Typed as plain View, so a view of any class with this id satisfies the lookup; only its
      // presence is checked.
      View noticeRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (noticeRedPoint == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      AppCompatTextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_history;
      AppCompatTextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_list;
      AppCompatTextView tvList = ViewBindings.findChildViewById(rootView, id);
      if (tvList == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      AppCompatTextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      AppCompatTextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      AppCompatTextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_share;
      AppCompatTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top view is not a NestedScrollView,
      // even when every child was found.
      return new NvFragmentNavtabWdBinding((NestedScrollView) rootView, banner, bannerView,
          bookCacheManager, findBook, ivIcon, noticeRedPoint, rlHeader, tvCache, tvHistory, tvList,
          tvNick, tvNotification, tvSetting, tvShare);
    }
    // Runs only after a break, so the message names the first missing view in lookup order, not
    // every missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
