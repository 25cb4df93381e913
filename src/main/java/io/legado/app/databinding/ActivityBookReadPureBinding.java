/*
 * Wraps the pure-mode reading screen layout in an object whose final fields hold the root plus ten
 * child views, so callers reach them without repeated lookups. Both inflate overloads end in bind,
 * which looks up each child under the root in a fixed order. It then either builds the binding or
 * throws, naming the first id that was absent. The root must be a FrameLayout, since bind casts it
 * once every child is found, and the fields never change after construction.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;
import io.legado.app.ui.book.read.page.ReadView;
import io.legado.app.ui.book.read.pure.PureChapterlistView;
import io.legado.app.ui.book.read.pure.PureDanmuView;
import io.legado.app.ui.book.read.pure.PureMenuView;
import io.legado.app.ui.widget.tts.TTSOperationView;
import io.legado.app.xnovel.work.ui.view.PureSourceSelectDrawerView;

public final class ActivityBookReadPureBinding implements ViewBinding {
   /**
    * Kept private and exposed through getRoot; it is the view passed to bind, not one found by id.
    */
   private final FrameLayout rootView;
   public final RelativeLayout chapterLayout;
   public final PureChapterlistView chapterView;
   public final PureDanmuView danmuView;
   public final DrawerLayout drawerLayout;
   public final FrameLayout flTTS;
   public final PureMenuView readMenu;
   public final ReadView readView;
   public final PureSourceSelectDrawerView sourceSelectDrawerView;
   public final TTSOperationView ttsView;
   public final View viewTTS;

   private ActivityBookReadPureBinding(
      FrameLayout rootView,
      RelativeLayout chapterLayout,
      PureChapterlistView chapterView,
      PureDanmuView danmuView,
      DrawerLayout drawerLayout,
      FrameLayout flTTS,
      PureMenuView readMenu,
      ReadView readView,
      PureSourceSelectDrawerView sourceSelectDrawerView,
      TTSOperationView ttsView,
      View viewTTS
   ) {
      this.rootView = rootView;
      this.chapterLayout = chapterLayout;
      this.chapterView = chapterView;
      this.danmuView = danmuView;
      this.drawerLayout = drawerLayout;
      this.flTTS = flTTS;
      this.readMenu = readMenu;
      this.readView = readView;
      this.sourceSelectDrawerView = sourceSelectDrawerView;
      this.ttsView = ttsView;
      this.viewTTS = viewTTS;
   }

   @Override
   public FrameLayout getRoot() {
      return rootView;
   }

   /**
    * With no container the inflater cannot apply the root's layout params from the XML, so they
    * are left to whoever later adds the view.
    */
   public static ActivityBookReadPureBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ActivityBookReadPureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // False is passed even when attaching, because with true the inflater would return the
      // parent and bind needs the layout root; the parent still supplies the root's layout params.
      View view = inflater.inflate(R.layout.activity_book_read_pure, parent, false);
      // parent must be non-null when attachToParent is true, otherwise addView throws a
      // NullPointerException.
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   /**
    * The nesting means a later id is looked up only once every earlier one was found. For example,
    * if chapterLayout and chapterView exist but danmu_view does not, id holds R.id.danmu_view when
    * control falls through to the throw.
    */
   public static ActivityBookReadPureBinding bind(View rootView) {
      // Tracks the id being looked up so a missing view can be reported by name
      int id = R.id.chapterLayout;
      RelativeLayout chapterLayout = ViewBindings.findChildViewById(rootView, R.id.chapterLayout);
      if (chapterLayout != null) {
         id = R.id.chapterView;
         PureChapterlistView chapterView = ViewBindings.findChildViewById(rootView, R.id.chapterView);
         if (chapterView != null) {
            id = R.id.danmu_view;
            PureDanmuView danmuView = ViewBindings.findChildViewById(rootView, R.id.danmu_view);
            if (danmuView != null) {
               id = R.id.drawer_layout;
               DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, R.id.drawer_layout);
               if (drawerLayout != null) {
                  id = R.id.flTTS;
                  FrameLayout flTTS = ViewBindings.findChildViewById(rootView, R.id.flTTS);
                  if (flTTS != null) {
                     id = R.id.read_menu;
                     PureMenuView readMenu = ViewBindings.findChildViewById(rootView, R.id.read_menu);
                     if (readMenu != null) {
                        id = R.id.read_view;
                        ReadView readView = ViewBindings.findChildViewById(rootView, R.id.read_view);
                        if (readView != null) {
                           id = R.id.source_select_drawer_view;
                           PureSourceSelectDrawerView sourceSelectDrawerView = ViewBindings.findChildViewById(rootView, R.id.source_select_drawer_view);
                           if (sourceSelectDrawerView != null) {
                              id = R.id.ttsView;
                              TTSOperationView ttsView = ViewBindings.findChildViewById(rootView, R.id.ttsView);
                              if (ttsView != null) {
                                 id = R.id.viewTTS;
                                 View viewTTS = ViewBindings.findChildViewById(rootView, R.id.viewTTS);
                                 if (viewTTS != null) {
                                    // The cast comes only after all ten children are found, so a
                                    // root of the wrong type fails with a ClassCastException
                                    // rather than the missing-view message.
                                    return new ActivityBookReadPureBinding((FrameLayout)rootView, chapterLayout, chapterView, danmuView, drawerLayout, flTTS, readMenu, readView, sourceSelectDrawerView, ttsView, viewTTS);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Turns the numeric id into its full resource name for the message; reached only when some
      // lookup returned null.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
