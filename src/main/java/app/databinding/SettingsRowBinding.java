/*
 * Gives typed access to a long settings layout: icons, titles and captions, six dividers and two
 * SwitchCompat toggles, all under a ConstraintLayout root. inflate creates the layout and hands it
 * to bind. bind looks up twenty children in a fixed order and stops at the first one missing. Only
 * when all are present does it call the private constructor, so every public field of a returned
 * binding is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Setting rows with icons, labels, dividers and two switches.
 */
public final class SettingsRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    /**
     * The dividers are typed as plain View, so whatever widget sits under a divider id passes the
     * typed lookup. Only its absence is reported.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView detail;

    @NonNull
    public final View divider2;

    /**
     * The toggle is typed as SwitchCompat, so a framework Switch or another widget under this id
     * fails with a ClassCastException when bind assigns it.
     */
    @NonNull
    public final SwitchCompat toggle;

    @NonNull
    public final View divider3;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView caption;

    @NonNull
    public final View divider4;

    @NonNull
    public final SwitchCompat toggle2;

    @NonNull
    public final TextView text1;

    @NonNull
    public final View divider5;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final TextView caption2;

    @NonNull
    public final View divider6;

    /**
     * Many neighbouring parameters share a type, such as TextView label1 to label3 and the View
     * dividers. Reordering any of them compiles without error, so this list and bind's argument
     * list must be kept in the same order.
     */
    private SettingsRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull TextView title, @NonNull View divider, @NonNull TextView subtitle,
            @NonNull TextView detail, @NonNull View divider2, @NonNull SwitchCompat toggle,
            @NonNull View divider3, @NonNull TextView label1, @NonNull TextView label2,
            @NonNull TextView label3, @NonNull ImageView image, @NonNull TextView caption,
            @NonNull View divider4, @NonNull SwitchCompat toggle2, @NonNull TextView text1,
            @NonNull View divider5, @NonNull ImageView image2, @NonNull TextView caption2,
            @NonNull View divider6) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.divider = divider;
        this.subtitle = subtitle;
        this.detail = detail;
        this.divider2 = divider2;
        this.toggle = toggle;
        this.divider3 = divider3;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.image = image;
        this.caption = caption;
        this.divider4 = divider4;
        this.toggle2 = toggle2;
        this.text1 = text1;
        this.divider5 = divider5;
        this.image2 = image2;
        this.caption2 = caption2;
        this.divider6 = divider6;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, because attaching is done by addView below
        // and not by the inflater.
        View root = inflater.inflate(LayoutIds.settingsRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsRowBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // Every lookup writes id first, so after a break id holds the first missing entry in this
        // order. Later entries are never searched, so a layout with several gaps needs several
        // runs to find them all.
        missingId: {
            id = ManualAddNavGraph.settingsIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // As a plain View, this lookup can fail only by absence, never by type.
            id = ManualAddNavGraph.settingsDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsDetail;
            TextView detail = ViewBindings.findChildViewById(rootView, id);
            if (detail == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsDivider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            // This is the first lookup with a specific widget type other than TextView or
            // ImageView. A mismatch here surfaces as a ClassCastException rather than the
            // missing-id message.
            id = ManualAddNavGraph.settingsToggle;
            SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsDivider3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            // The three labels follow one another and share a type. If label2 is missing while
            // label1 exists, the break reports settingsLabel2 and label3 is not checked.
            id = ManualAddNavGraph.settingsLabel1;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsLabel2;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsLabel3;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsCaption;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsDivider4;
            View divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            // The second toggle has the same SwitchCompat requirement as the first, checked on its
            // own id.
            id = ManualAddNavGraph.settingsToggle2;
            SwitchCompat toggle2 = ViewBindings.findChildViewById(rootView, id);
            if (toggle2 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsText1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsDivider5;
            View divider5 = ViewBindings.findChildViewById(rootView, id);
            if (divider5 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsImage2;
            ImageView image2 = ViewBindings.findChildViewById(rootView, id);
            if (image2 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.settingsCaption2;
            TextView caption2 = ViewBindings.findChildViewById(rootView, id);
            if (caption2 == null) {
                break missingId;
            }

            // The sixth divider is the last lookup. Reaching the constructor means all twenty
            // children were found.
            id = ManualAddNavGraph.settingsDivider6;
            View divider6 = ViewBindings.findChildViewById(rootView, id);
            if (divider6 == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups, so a root that is not a
            // ConstraintLayout fails with a ClassCastException only when every child was present.
            // The arguments must follow the constructor's order, because same-typed swaps compile
            // silently.
            return new SettingsRowBinding((ConstraintLayout) rootView, icon, title, divider,
                    subtitle, detail, divider2, toggle, divider3, label1, label2, label3, image,
                    caption, divider4, toggle2, text1, divider5, image2, caption2, divider6);
        }
        // getResourceName turns the id left by the break into its full package:type/entry name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
