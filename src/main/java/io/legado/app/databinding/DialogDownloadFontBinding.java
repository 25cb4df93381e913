/*
 * Binds the font download dialog layout, whose only required child is a RecyclerView under a
 * RelativeLayout root. inflate builds the view, and bind checks for that single child before
 * constructing the binding.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

public final class DialogDownloadFontBinding implements ViewBinding {
   private final RelativeLayout rootView;
   public final RecyclerView rvDownloadFont;

   private DialogDownloadFontBinding(RelativeLayout rootView, RecyclerView rvDownloadFont) {
      this.rootView = rootView;
      this.rvDownloadFont = rvDownloadFont;
   }

   @Override
   public RelativeLayout getRoot() {
      return rootView;
   }

   public static DialogDownloadFontBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static DialogDownloadFontBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.dialog_download_font, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   /**
    * With one lookup there is no running id: the missing-view message is built directly from
    * R.id.rv_download_font, and the root is cast only when the list was found.
    */
   public static DialogDownloadFontBinding bind(View rootView) {
      RecyclerView rvDownloadFont = ViewBindings.findChildViewById(rootView, R.id.rv_download_font);
      if (rvDownloadFont == null) {
         String resourceName = rootView.getResources().getResourceName(R.id.rv_download_font);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         return new DialogDownloadFontBinding((RelativeLayout)rootView, rvDownloadFont);
      }
   }
}
