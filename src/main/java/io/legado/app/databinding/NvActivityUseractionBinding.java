/*
 * Builds typed references to a form screen with a title bar, two text inputs, a tip line and a
 * submit button. inflate creates the tree and passes its root to bind. bind finds the five views
 * by id and hands them to the private constructor. A missing view ends bind with an exception that
 * names it. Reading the inputs and reacting to submit is left to the caller.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;
import io.legado.app.xnovel.work.ui.wigets.NovelActionBar;

/**
 * Holds the views of the nv_activity_useraction layout: the bar, two inputs, a tip line and the
 * submit button.
 */
public final class NvActivityUseractionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NovelActionBar actionBarView;

  @NonNull
  public final EditText input1;

  @NonNull
  public final EditText input2;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView submit;

  /**
   * Reached only from bind, after all five lookups succeeded, so every field is non-null.
   */
  private NvActivityUseractionBinding(@NonNull LinearLayout rootView,
      @NonNull NovelActionBar actionBarView, @NonNull EditText input1, @NonNull EditText input2,
      @NonNull TextView tip, @NonNull TextView submit) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.input1 = input1;
    this.input2 = input2;
    this.tip = tip;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvActivityUseractionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container until the caller attaches
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NvActivityUseractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root and not parent. If
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.nv_activity_useraction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvActivityUseractionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a lookup fails, the break leaves id naming that
    // view for the message below.
    missingId: {
      id = R.id.action_bar_view;
      NovelActionBar actionBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarView == null) {
        break missingId;
      }

      id = R.id.input1;
      EditText input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.input2;
      EditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new NvActivityUseractionBinding((LinearLayout) rootView, actionBarView, input1, input2,
          tip, submit);
    }
    // Example: if input2 is absent, the lookups for the bar and input1 succeed, id is R.id.input2,
    // and the message ends in a name of the form package:id/input2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
