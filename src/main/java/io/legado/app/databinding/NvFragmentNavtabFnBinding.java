/*
 * Builds typed references to a tab page with two lists, categories and books. inflate creates the
 * tree and hands its root to bind. bind finds rv_category and then rv_books and passes both to the
 * private constructor. Filling the lists and linking a category choice to the book list is left to
 * the caller.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

/**
 * Holds the category list and the book list of the nv_fragment_navtab_fn layout (categories tab).
 */
public final class NvFragmentNavtabFnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final RecyclerView rvBooks;

  /**
   * Reached only from bind once both lists were found, so neither field is null.
   */
  private NvFragmentNavtabFnBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvCategory,
      @NonNull RecyclerView rvBooks) {
    this.rootView = rootView;
    this.rvCategory = rvCategory;
    this.rvBooks = rvBooks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvFragmentNavtabFnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NvFragmentNavtabFnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's root because attachToRoot is false. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.nv_fragment_navtab_fn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvFragmentNavtabFnBinding bind(@NonNull View rootView) {
    int id;
    // rv_category is tried first; if both lists are missing, only the category list is named in
    // the exception.
    missingId: {
      id = R.id.rv_category;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.rv_books;
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new NvFragmentNavtabFnBinding((LinearLayout) rootView, rvCategory, rvBooks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
