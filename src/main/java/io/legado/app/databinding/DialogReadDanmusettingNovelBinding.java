/*
 * Binds the danmu settings dialog layout: three seek bars, their three label texts, a cancel text
 * and an inner LinearLayout, all under a RelativeLayout root. inflate yields the layout root, and
 * bind looks up the eight children in a fixed order. bind builds the binding only when all are
 * present and otherwise throws with the first missing id's resource name. The naming differs from
 * the sibling bindings: the outer root lives in the private field root, while the public field
 * rootView is an inner child.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

public final class DialogReadDanmusettingNovelBinding implements ViewBinding {
   /**
    * Returned by getRoot; this is the view bind received, distinct from the public rootView field.
    */
   private final RelativeLayout root;
   public final AppCompatSeekBar danmuSeekbarFontsize;
   public final AppCompatSeekBar danmuSeekbarSpeed;
   public final AppCompatSeekBar danmuSeekbarTrans;
   /**
    * Despite the name, this is a child found by R.id.rootView inside the layout, not the layout
    * root, so code wanting the dialog's top view must call getRoot.
    */
   public final LinearLayout rootView;
   public final AppCompatTextView tvCancel;
   public final AppCompatTextView tvSeekFont;
   public final AppCompatTextView tvSeekSpeed;
   public final AppCompatTextView tvSeekTrans;

   private DialogReadDanmusettingNovelBinding(
      RelativeLayout root,
      AppCompatSeekBar danmuSeekbarFontsize,
      AppCompatSeekBar danmuSeekbarSpeed,
      AppCompatSeekBar danmuSeekbarTrans,
      LinearLayout rootView,
      AppCompatTextView tvCancel,
      AppCompatTextView tvSeekFont,
      AppCompatTextView tvSeekSpeed,
      AppCompatTextView tvSeekTrans
   ) {
      this.root = root;
      this.danmuSeekbarFontsize = danmuSeekbarFontsize;
      this.danmuSeekbarSpeed = danmuSeekbarSpeed;
      this.danmuSeekbarTrans = danmuSeekbarTrans;
      this.rootView = rootView;
      this.tvCancel = tvCancel;
      this.tvSeekFont = tvSeekFont;
      this.tvSeekSpeed = tvSeekSpeed;
      this.tvSeekTrans = tvSeekTrans;
   }

   @Override
   public RelativeLayout getRoot() {
      return root;
   }

   public static DialogReadDanmusettingNovelBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static DialogReadDanmusettingNovelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.dialog_read_danmusetting_novel, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public static DialogReadDanmusettingNovelBinding bind(View rootView) {
      // Tracks the id being looked up so a missing view can be reported by name
      int id = R.id.danmu_seekbar_fontsize;
      AppCompatSeekBar danmuSeekbarFontsize = ViewBindings.findChildViewById(rootView, R.id.danmu_seekbar_fontsize);
      if (danmuSeekbarFontsize != null) {
         id = R.id.danmu_seekbar_speed;
         AppCompatSeekBar danmuSeekbarSpeed = ViewBindings.findChildViewById(rootView, R.id.danmu_seekbar_speed);
         if (danmuSeekbarSpeed != null) {
            id = R.id.danmu_seekbar_trans;
            AppCompatSeekBar danmuSeekbarTrans = ViewBindings.findChildViewById(rootView, R.id.danmu_seekbar_trans);
            if (danmuSeekbarTrans != null) {
               id = R.id.rootView;
               // Named innerRoot because the parameter already uses rootView; the search still
               // runs beneath the parameter, so this LinearLayout must sit below the outer root
               // rather than be it.
               LinearLayout innerRoot = ViewBindings.findChildViewById(rootView, R.id.rootView);
               if (innerRoot != null) {
                  id = R.id.tv_cancel;
                  AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, R.id.tv_cancel);
                  if (tvCancel != null) {
                     id = R.id.tv_seek_font;
                     AppCompatTextView tvSeekFont = ViewBindings.findChildViewById(rootView, R.id.tv_seek_font);
                     if (tvSeekFont != null) {
                        id = R.id.tv_seek_speed;
                        AppCompatTextView tvSeekSpeed = ViewBindings.findChildViewById(rootView, R.id.tv_seek_speed);
                        if (tvSeekSpeed != null) {
                           id = R.id.tv_seek_trans;
                           AppCompatTextView tvSeekTrans = ViewBindings.findChildViewById(rootView, R.id.tv_seek_trans);
                           if (tvSeekTrans != null) {
                              // innerRoot goes into the public rootView field, and the cast
                              // parameter goes into root.
                              return new DialogReadDanmusettingNovelBinding((RelativeLayout)rootView, danmuSeekbarFontsize, danmuSeekbarSpeed, danmuSeekbarTrans, innerRoot, tvCancel, tvSeekFont, tvSeekSpeed, tvSeekTrans);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached when any lookup failed; e.g. with every seek bar and innerRoot present but
      // tv_cancel absent, id is R.id.tv_cancel here.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
