/*
 * Holds typed references to every view of the nv_dialog_read_settings layout that the fields list:
 * text views, image buttons, radio buttons, a radio group, two seek bars, a recycler view and an
 * inner LinearLayout. Callers get an instance from one of the inflate overloads, which inflate the
 * layout and hand the new view to bind, or by calling bind on a view inflated elsewhere. bind
 * looks up each child by id in a fixed order and builds the object only once every lookup has
 * succeeded, so every public field is non-null for the life of the instance. A missing id ends
 * binding with a NullPointerException naming that resource, and no partly filled object is
 * returned.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kproduce.roundcorners.RoundTextView;

import io.legado.app.R;
import io.legado.app.ui.widget.LightSeekBar;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; the class is final
 * and its constructor private, so bind is the only place instances are created.
 */
public final class NvDialogReadSettingsBinding implements ViewBinding {
    /**
     * Outer layout of the inflated tree, returned by getRoot; it is a different view from the
     * public rootView field, which holds an inner LinearLayout found by id.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final AppCompatTextView moreSetting;

    @NonNull
    public final AppCompatSeekBar progressSeekbar;

    /**
     * Typed as LightSeekBar, so the view with id progress_seekbar_bg must be that class or a
     * subclass, or the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final LightSeekBar progressSeekbarBg;

    @NonNull
    public final AppCompatRadioButton rbLeftorright;

    @NonNull
    public final AppCompatRadioButton rbNoAnim;

    @NonNull
    public final AppCompatRadioButton rbReally;

    @NonNull
    public final AppCompatRadioButton rbUnordown;

    @NonNull
    public final RadioGroup rgPagemode;

    /**
     * Inner LinearLayout carrying the id rootView, found among the root's descendants; despite its
     * name it is not what getRoot returns.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvColorStyle;

    @NonNull
    public final AppCompatTextView screenRotate;

    @NonNull
    public final AppCompatTextView settingReset;

    @NonNull
    public final RoundTextView tvFontChange;

    @NonNull
    public final AppCompatTextView tvFontsize;

    @NonNull
    public final AppCompatImageButton tvFontsizeLarg;

    @NonNull
    public final AppCompatImageButton tvFontsizeSmall;

    @NonNull
    public final AppCompatTextView tvFontspan;

    @NonNull
    public final AppCompatImageButton tvFontspanLarg;

    @NonNull
    public final AppCompatImageButton tvFontspanSmall;

    @NonNull
    public final RoundTextView tvSettingCustomcolors;

    @NonNull
    public final RoundTextView tvSettingFollowsys;

    /**
     * Private, so every argument has already been checked non-null in bind; parameters follow the
     * same order in which bind looks the views up.
     */
    private NvDialogReadSettingsBinding(@NonNull RelativeLayout root, @NonNull AppCompatTextView moreSetting,
            @NonNull AppCompatSeekBar progressSeekbar, @NonNull LightSeekBar progressSeekbarBg,
            @NonNull AppCompatRadioButton rbLeftorright, @NonNull AppCompatRadioButton rbNoAnim,
            @NonNull AppCompatRadioButton rbReally, @NonNull AppCompatRadioButton rbUnordown,
            @NonNull RadioGroup rgPagemode, @NonNull LinearLayout rootView, @NonNull RecyclerView rvColorStyle,
            @NonNull AppCompatTextView screenRotate, @NonNull AppCompatTextView settingReset,
            @NonNull RoundTextView tvFontChange, @NonNull AppCompatTextView tvFontsize,
            @NonNull AppCompatImageButton tvFontsizeLarg, @NonNull AppCompatImageButton tvFontsizeSmall,
            @NonNull AppCompatTextView tvFontspan, @NonNull AppCompatImageButton tvFontspanLarg,
            @NonNull AppCompatImageButton tvFontspanSmall, @NonNull RoundTextView tvSettingCustomcolors,
            @NonNull RoundTextView tvSettingFollowsys) {
        this.root = root;
        this.moreSetting = moreSetting;
        this.progressSeekbar = progressSeekbar;
        this.progressSeekbarBg = progressSeekbarBg;
        this.rbLeftorright = rbLeftorright;
        this.rbNoAnim = rbNoAnim;
        this.rbReally = rbReally;
        this.rbUnordown = rbUnordown;
        this.rgPagemode = rgPagemode;
        this.rootView = rootView;
        this.rvColorStyle = rvColorStyle;
        this.screenRotate = screenRotate;
        this.settingReset = settingReset;
        this.tvFontChange = tvFontChange;
        this.tvFontsize = tvFontsize;
        this.tvFontsizeLarg = tvFontsizeLarg;
        this.tvFontsizeSmall = tvFontsizeSmall;
        this.tvFontspan = tvFontspan;
        this.tvFontspanLarg = tvFontspanLarg;
        this.tvFontspanSmall = tvFontspanSmall;
        this.tvSettingCustomcolors = tvSettingCustomcolors;
        this.tvSettingFollowsys = tvSettingFollowsys;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the outer RelativeLayout, not the inner rootView field.
        return root;
    }

    @NonNull
    public static NvDialogReadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root element's layout attributes are not resolved against any
        // container, and the caller must attach the returned view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NvDialogReadSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching was asked for, so the
        // returned view is the layout's own root and not the parent; passing parent still gives
        // that root layout parameters suited to it.
        View root = inflater.inflate(R.layout.nv_dialog_read_settings, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NvDialogReadSettingsBinding bind(@NonNull View rootView) {
        // Every child view is required; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below with id
        // still holding the id that failed; falling off the end of the block cannot happen, since
        // its last statement returns.
        missingId:
        {
            // Lookups run in this order, so when several views are absent the one reported is the
            // earliest here; with more_setting and tv_fontsize both absent, the message names
            // more_setting.
            id = R.id.more_setting;
            AppCompatTextView moreSetting = ViewBindings.findChildViewById(rootView, id);
            if (moreSetting == null) {
                break missingId;
            }

            id = R.id.progress_seekbar;
            AppCompatSeekBar progressSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (progressSeekbar == null) {
                break missingId;
            }

            id = R.id.progress_seekbar_bg;
            LightSeekBar progressSeekbarBg = ViewBindings.findChildViewById(rootView, id);
            if (progressSeekbarBg == null) {
                break missingId;
            }

            id = R.id.rb_leftorright;
            AppCompatRadioButton rbLeftorright = ViewBindings.findChildViewById(rootView, id);
            if (rbLeftorright == null) {
                break missingId;
            }

            id = R.id.rb_no_anim;
            AppCompatRadioButton rbNoAnim = ViewBindings.findChildViewById(rootView, id);
            if (rbNoAnim == null) {
                break missingId;
            }

            id = R.id.rb_really;
            AppCompatRadioButton rbReally = ViewBindings.findChildViewById(rootView, id);
            if (rbReally == null) {
                break missingId;
            }

            id = R.id.rb_unordown;
            AppCompatRadioButton rbUnordown = ViewBindings.findChildViewById(rootView, id);
            if (rbUnordown == null) {
                break missingId;
            }

            id = R.id.rg_pagemode;
            RadioGroup rgPagemode = ViewBindings.findChildViewById(rootView, id);
            if (rgPagemode == null) {
                break missingId;
            }

            // The view with id rootView is kept in rootView2 because the name rootView is already
            // taken by the method parameter.
            id = R.id.rootView;
            LinearLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
            if (rootView2 == null) {
                break missingId;
            }

            id = R.id.rv_color_style;
            RecyclerView rvColorStyle = ViewBindings.findChildViewById(rootView, id);
            if (rvColorStyle == null) {
                break missingId;
            }

            id = R.id.screen_rotate;
            AppCompatTextView screenRotate = ViewBindings.findChildViewById(rootView, id);
            if (screenRotate == null) {
                break missingId;
            }

            id = R.id.setting_reset;
            AppCompatTextView settingReset = ViewBindings.findChildViewById(rootView, id);
            if (settingReset == null) {
                break missingId;
            }

            id = R.id.tv_font_change;
            RoundTextView tvFontChange = ViewBindings.findChildViewById(rootView, id);
            if (tvFontChange == null) {
                break missingId;
            }

            id = R.id.tv_fontsize;
            AppCompatTextView tvFontsize = ViewBindings.findChildViewById(rootView, id);
            if (tvFontsize == null) {
                break missingId;
            }

            id = R.id.tv_fontsize_larg;
            AppCompatImageButton tvFontsizeLarg = ViewBindings.findChildViewById(rootView, id);
            if (tvFontsizeLarg == null) {
                break missingId;
            }

            id = R.id.tv_fontsize_small;
            AppCompatImageButton tvFontsizeSmall = ViewBindings.findChildViewById(rootView, id);
            if (tvFontsizeSmall == null) {
                break missingId;
            }

            id = R.id.tv_fontspan;
            AppCompatTextView tvFontspan = ViewBindings.findChildViewById(rootView, id);
            if (tvFontspan == null) {
                break missingId;
            }

            id = R.id.tv_fontspan_larg;
            AppCompatImageButton tvFontspanLarg = ViewBindings.findChildViewById(rootView, id);
            if (tvFontspanLarg == null) {
                break missingId;
            }

            id = R.id.tv_fontspan_small;
            AppCompatImageButton tvFontspanSmall = ViewBindings.findChildViewById(rootView, id);
            if (tvFontspanSmall == null) {
                break missingId;
            }

            id = R.id.tv_setting_customcolors;
            RoundTextView tvSettingCustomcolors = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingCustomcolors == null) {
                break missingId;
            }

            id = R.id.tv_setting_followsys;
            RoundTextView tvSettingFollowsys = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingFollowsys == null) {
                break missingId;
            }

            // The cast assumes the bound view is a RelativeLayout; a view of another type that
            // contains all the children passes every lookup and then fails here with a
            // ClassCastException.
            return new NvDialogReadSettingsBinding((RelativeLayout) rootView, moreSetting,
                    progressSeekbar, progressSeekbarBg, rbLeftorright, rbNoAnim, rbReally,
                    rbUnordown, rgPagemode, rootView2, rvColorStyle, screenRotate, settingReset,
                    tvFontChange, tvFontsize, tvFontsizeLarg, tvFontsizeSmall, tvFontspan,
                    tvFontspanLarg, tvFontspanSmall, tvSettingCustomcolors, tvSettingFollowsys);
        }
        // getResourceName turns the numeric id back into its type/name form, so an absent
        // tv_fontspan gives a message ending in id/tv_fontspan.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get an exception, never a null or partial binding, which keeps the @NonNull
        // contract of the return type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
