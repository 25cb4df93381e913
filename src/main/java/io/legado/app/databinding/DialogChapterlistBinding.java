/*
 * Holds references to the views of the chapter list dialog layout, including two nested
 * sub-layouts exposed as their own binding objects rather than as raw views. inflate produces the
 * root view and hands it to bind. bind resolves each id in turn beneath a RelativeLayout root and
 * returns a fully populated binding, or throws naming the first id it could not find.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;
import io.legado.app.ui.widget.recycler.scroller.FastScrollRecyclerView;

public final class DialogChapterlistBinding implements ViewBinding {
   private final RelativeLayout rootView;
   public final RelativeLayout chapterTl;
   public final AppCompatImageView chapterTlBack;
   public final AppCompatImageView chapterTlScroll;
   public final AppCompatTextView chapterTlTitle;
   public final LinearLayout clRoot;
   public final RelativeLayout listLayout;
   /**
    * Unlike the plain view fields, loading and topLayout wrap included layouts, so their inner
    * views are reached through the nested binding.
    */
   public final NvCommPageloadingPureBinding loading;
   public final FastScrollRecyclerView recyclerview;
   public final PureReadChapterDrawerTopBinding topLayout;

   private DialogChapterlistBinding(
      RelativeLayout rootView,
      RelativeLayout chapterTl,
      AppCompatImageView chapterTlBack,
      AppCompatImageView chapterTlScroll,
      AppCompatTextView chapterTlTitle,
      LinearLayout clRoot,
      RelativeLayout listLayout,
      NvCommPageloadingPureBinding loading,
      FastScrollRecyclerView recyclerview,
      PureReadChapterDrawerTopBinding topLayout
   ) {
      this.rootView = rootView;
      this.chapterTl = chapterTl;
      this.chapterTlBack = chapterTlBack;
      this.chapterTlScroll = chapterTlScroll;
      this.chapterTlTitle = chapterTlTitle;
      this.clRoot = clRoot;
      this.listLayout = listLayout;
      this.loading = loading;
      this.recyclerview = recyclerview;
      this.topLayout = topLayout;
   }

   @Override
   public RelativeLayout getRoot() {
      return rootView;
   }

   public static DialogChapterlistBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * attachToParent true needs a non-null parent; the inflater is told not to attach so that it
    * returns the layout root, which bind requires.
    */
   public static DialogChapterlistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.dialog_chapterlist, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public static DialogChapterlistBinding bind(View rootView) {
      // Tracks the id being looked up so a missing view can be reported by name
      int id = R.id.chapter_tl;
      RelativeLayout chapterTl = ViewBindings.findChildViewById(rootView, R.id.chapter_tl);
      if (chapterTl != null) {
         id = R.id.chapter_tl_back;
         AppCompatImageView chapterTlBack = ViewBindings.findChildViewById(rootView, R.id.chapter_tl_back);
         if (chapterTlBack != null) {
            id = R.id.chapter_tl_scroll;
            AppCompatImageView chapterTlScroll = ViewBindings.findChildViewById(rootView, R.id.chapter_tl_scroll);
            if (chapterTlScroll != null) {
               id = R.id.chapter_tl_title;
               AppCompatTextView chapterTlTitle = ViewBindings.findChildViewById(rootView, R.id.chapter_tl_title);
               if (chapterTlTitle != null) {
                  id = R.id.cl_root;
                  LinearLayout clRoot = ViewBindings.findChildViewById(rootView, R.id.cl_root);
                  if (clRoot != null) {
                     id = R.id.list_layout;
                     RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, R.id.list_layout);
                     if (listLayout != null) {
                        id = R.id.loading;
                        // The view with id loading is the root of an included layout and is passed
                        // to that layout's own bind. That bind can itself throw for a view missing
                        // inside it, and then the message names that inner id instead of reaching
                        // the throw below.
                        View includedView = ViewBindings.findChildViewById(rootView, R.id.loading);
                        if (includedView != null) {
                           NvCommPageloadingPureBinding loading = NvCommPageloadingPureBinding.bind(includedView);
                           id = R.id.recyclerview;
                           FastScrollRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, R.id.recyclerview);
                           if (recyclerview != null) {
                              id = R.id.top_layout;
                              // includedView is reused for the second included layout; the first
                              // one is already captured in loading.
                              includedView = ViewBindings.findChildViewById(rootView, R.id.top_layout);
                              if (includedView != null) {
                                 PureReadChapterDrawerTopBinding topLayout = PureReadChapterDrawerTopBinding.bind(includedView);
                                 // The cast happens last, so a root that is not a RelativeLayout
                                 // fails only after every child and both nested bindings were
                                 // resolved.
                                 return new DialogChapterlistBinding((RelativeLayout)rootView, chapterTl, chapterTlBack, chapterTlScroll, chapterTlTitle, clRoot, listLayout, loading, recyclerview, topLayout);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // id holds whichever lookup returned null first, e.g. R.id.top_layout when everything up to
      // recyclerview was found.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
