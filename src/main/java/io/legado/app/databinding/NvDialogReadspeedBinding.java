/*
 * Binds the views of the nv_dialog_readspeed layout to typed final fields: three radio buttons, a
 * radio group, two text views, two RoundTextViews and an inner LinearLayout. The inflate overloads
 * inflate that layout and pass the result to bind. bind looks up each child by id and builds the
 * instance only when all nine are present; otherwise it throws a NullPointerException naming the
 * first absent id.
 */
package io.legado.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kproduce.roundcorners.RoundTextView;

import io.legado.app.R;

public final class NvDialogReadspeedBinding implements ViewBinding {
    /**
     * Outer RelativeLayout returned by getRoot; distinct from the public rootView field below.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final AppCompatRadioButton cbFugai;

    @NonNull
    public final AppCompatRadioButton cbShangxia;

    @NonNull
    public final AppCompatRadioButton cbZuoyou;

    @NonNull
    public final RadioGroup rgGroup;

    /**
     * Inner LinearLayout with id rootView, found among the root's descendants, not the view
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvExit;

    @NonNull
    public final AppCompatTextView tvSpeed;

    @NonNull
    public final RoundTextView tvSpeedLarg;

    @NonNull
    public final RoundTextView tvSpeedSmall;

    /**
     * Private, so instances exist only after bind has found every view; arguments are in lookup
     * order.
     */
    private NvDialogReadspeedBinding(@NonNull RelativeLayout root, @NonNull AppCompatRadioButton cbFugai,
            @NonNull AppCompatRadioButton cbShangxia, @NonNull AppCompatRadioButton cbZuoyou,
            @NonNull RadioGroup rgGroup, @NonNull LinearLayout rootView, @NonNull AppCompatTextView tvExit,
            @NonNull AppCompatTextView tvSpeed, @NonNull RoundTextView tvSpeedLarg,
            @NonNull RoundTextView tvSpeedSmall) {
        this.root = root;
        this.cbFugai = cbFugai;
        this.cbShangxia = cbShangxia;
        this.cbZuoyou = cbZuoyou;
        this.rgGroup = rgGroup;
        this.rootView = rootView;
        this.tvExit = tvExit;
        this.tvSpeed = tvSpeed;
        this.tvSpeedLarg = tvSpeedLarg;
        this.tvSpeedSmall = tvSpeedSmall;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static NvDialogReadspeedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the caller must place the returned
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NvDialogReadspeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned view is the layout's own root; passing
        // parent still gives it layout parameters suited to that parent.
        View root = inflater.inflate(R.layout.nv_dialog_readspeed, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NvDialogReadspeedBinding bind(@NonNull View rootView) {
        // Every child view is required; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this block with id set to the id just searched, so the
        // message below names exactly the missing view; if cb_fugai is found but cb_shangxia is
        // not, the error reports cb_shangxia and later ids are never checked.
        missingId:
        {
            id = R.id.cb_fugai;
            AppCompatRadioButton cbFugai = ViewBindings.findChildViewById(rootView, id);
            if (cbFugai == null) {
                break missingId;
            }

            id = R.id.cb_shangxia;
            AppCompatRadioButton cbShangxia = ViewBindings.findChildViewById(rootView, id);
            if (cbShangxia == null) {
                break missingId;
            }

            id = R.id.cb_zuoyou;
            AppCompatRadioButton cbZuoyou = ViewBindings.findChildViewById(rootView, id);
            if (cbZuoyou == null) {
                break missingId;
            }

            id = R.id.rg_group;
            RadioGroup rgGroup = ViewBindings.findChildViewById(rootView, id);
            if (rgGroup == null) {
                break missingId;
            }

            // Held as rootView2 because the parameter already uses the name rootView.
            id = R.id.rootView;
            LinearLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
            if (rootView2 == null) {
                break missingId;
            }

            id = R.id.tv_exit;
            AppCompatTextView tvExit = ViewBindings.findChildViewById(rootView, id);
            if (tvExit == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            AppCompatTextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.tv_speed_larg;
            RoundTextView tvSpeedLarg = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedLarg == null) {
                break missingId;
            }

            id = R.id.tv_speed_small;
            RoundTextView tvSpeedSmall = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedSmall == null) {
                break missingId;
            }

            // The cast requires the bound view to be a RelativeLayout; the lookups above do not
            // check the root's own type.
            return new NvDialogReadspeedBinding((RelativeLayout) rootView, cbFugai, cbShangxia,
                    cbZuoyou, rgGroup, rootView2, tvExit, tvSpeed, tvSpeedLarg, tvSpeedSmall);
        }
        // The numeric id is turned back into its resource name so the message says which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
