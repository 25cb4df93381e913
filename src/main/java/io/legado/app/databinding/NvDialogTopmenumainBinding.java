/*
 * Binds the nv_dialog_topmenumain layout to final fields; the root and all six looked-up children
 * are typed as RelativeLayout. inflate builds the view tree and passes it to bind. bind finds each
 * child by id and either returns a fully populated instance or throws a NullPointerException
 * naming the first id it could not find.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.legado.app.R;

public final class NvDialogTopmenumainBinding implements ViewBinding {
    /**
     * Here the private field named rootView is the root itself, unlike the other two bindings,
     * where rootView is a public inner child.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout cancel;

    @NonNull
    public final RelativeLayout tvDown;

    @NonNull
    public final RelativeLayout tvEdit;

    @NonNull
    public final RelativeLayout tvGrid;

    @NonNull
    public final RelativeLayout tvSort;

    @NonNull
    public final RelativeLayout tvUpload;

    /**
     * Private, so only bind creates instances, and only after all six children were found.
     */
    private NvDialogTopmenumainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout cancel,
            @NonNull RelativeLayout tvDown, @NonNull RelativeLayout tvEdit, @NonNull RelativeLayout tvGrid,
            @NonNull RelativeLayout tvSort, @NonNull RelativeLayout tvUpload) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.tvDown = tvDown;
        this.tvEdit = tvEdit;
        this.tvGrid = tvGrid;
        this.tvSort = tvSort;
        this.tvUpload = tvUpload;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NvDialogTopmenumainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so nothing is attached and the root element's layout
        // attributes are not applied to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NvDialogTopmenumainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment happens separately below so that bind receives the inflated root, not the
        // parent that inflate would return if attachToRoot were true.
        View root = inflater.inflate(R.layout.nv_dialog_topmenumain, parent, false);
        // parent must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NvDialogTopmenumainBinding bind(@NonNull View rootView) {
        // Every child view is required; the first missing one is reported by its resource name.
        int id;
        // id always holds the id of the lookup in progress, so a break leaves the failing id for
        // the error path after the block.
        missingId:
        {
            id = R.id.cancel;
            RelativeLayout cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.tv_down;
            RelativeLayout tvDown = ViewBindings.findChildViewById(rootView, id);
            if (tvDown == null) {
                break missingId;
            }

            id = R.id.tv_edit;
            RelativeLayout tvEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvEdit == null) {
                break missingId;
            }

            id = R.id.tv_grid;
            RelativeLayout tvGrid = ViewBindings.findChildViewById(rootView, id);
            if (tvGrid == null) {
                break missingId;
            }

            id = R.id.tv_sort;
            RelativeLayout tvSort = ViewBindings.findChildViewById(rootView, id);
            if (tvSort == null) {
                break missingId;
            }

            id = R.id.tv_upload;
            RelativeLayout tvUpload = ViewBindings.findChildViewById(rootView, id);
            if (tvUpload == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast throws if the bound view is
            // not a RelativeLayout.
            return new NvDialogTopmenumainBinding((RelativeLayout) rootView, cancel, tvDown, tvEdit,
                    tvGrid, tvSort, tvUpload);
        }
        // Converts the failing numeric id into its resource name, so a missing tv_sort gives a
        // message ending in id/tv_sort.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
