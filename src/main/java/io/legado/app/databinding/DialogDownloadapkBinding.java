/*
 * Binds the APK download dialog layout, exposing its cancel button, progress bar and title under a
 * RelativeLayout root. inflate creates the view tree, and bind resolves the three children in
 * order, returning the binding or throwing with the name of the first absent id.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kproduce.roundcorners.RoundTextView;

import io.legado.app.R;

public final class DialogDownloadapkBinding implements ViewBinding {
   private final RelativeLayout rootView;
   public final RoundTextView cancel;
   public final ProgressBar progress;
   public final AppCompatTextView title;

   private DialogDownloadapkBinding(RelativeLayout rootView, RoundTextView cancel, ProgressBar progress, AppCompatTextView title) {
      this.rootView = rootView;
      this.cancel = cancel;
      this.progress = progress;
      this.title = title;
   }

   @Override
   public RelativeLayout getRoot() {
      return rootView;
   }

   public static DialogDownloadapkBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * attachToParent true needs a non-null parent; the root is added by hand so that bind still
    * receives the inflated layout root and not the parent.
    */
   public static DialogDownloadapkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.dialog_downloadapk, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public static DialogDownloadapkBinding bind(View rootView) {
      // Tracks the id being looked up so a missing view can be reported by name
      int id = R.id.cancel;
      RoundTextView cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
      // Each lookup is nested inside the previous success, so if cancel is missing the message
      // names cancel and progress and title are never looked up.
      if (cancel != null) {
         id = R.id.progress;
         ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
         if (progress != null) {
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title != null) {
               return new DialogDownloadapkBinding((RelativeLayout)rootView, cancel, progress, title);
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
