/*
 * Gives typed access to a profile-style card: three icon and text rows, a status text with its
 * icon, an action icon and text, a footer text and an AppCompatButton. inflate creates the layout
 * and delegates to bind. bind resolves all twelve children in a fixed order and passes them to the
 * private constructor. Every public field is final and non-null, so callers may use any of them
 * without checks once a binding exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Rows of icons and texts with an action button.
 */
public final class ProfileCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconPrimary;

    @NonNull
    public final TextView textPrimary;

    @NonNull
    public final ImageView iconSecondary;

    @NonNull
    public final TextView textSecondary;

    @NonNull
    public final ImageView iconTertiary;

    @NonNull
    public final TextView textTertiary;

    @NonNull
    public final TextView textStatus;

    @NonNull
    public final ImageView iconStatus;

    @NonNull
    public final ImageView iconAction;

    @NonNull
    public final TextView textAction;

    @NonNull
    public final TextView textFooter;

    /**
     * The button is typed as AppCompatButton, so a plain Button under this id fails the typed
     * lookup with a ClassCastException.
     */
    @NonNull
    public final AppCompatButton actionButton;

    /**
     * The parameters alternate between ImageView and TextView, and several neighbours share a
     * type. Moving one of them compiles silently, so the parameter order and bind's argument order
     * must change together.
     */
    private ProfileCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconPrimary,
            @NonNull TextView textPrimary, @NonNull ImageView iconSecondary,
            @NonNull TextView textSecondary, @NonNull ImageView iconTertiary,
            @NonNull TextView textTertiary, @NonNull TextView textStatus,
            @NonNull ImageView iconStatus, @NonNull ImageView iconAction,
            @NonNull TextView textAction, @NonNull TextView textFooter,
            @NonNull AppCompatButton actionButton) {
        this.rootView = rootView;
        this.iconPrimary = iconPrimary;
        this.textPrimary = textPrimary;
        this.iconSecondary = iconSecondary;
        this.textSecondary = textSecondary;
        this.iconTertiary = iconTertiary;
        this.textTertiary = textTertiary;
        this.textStatus = textStatus;
        this.iconStatus = iconStatus;
        this.iconAction = iconAction;
        this.textAction = textAction;
        this.textFooter = textFooter;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, because attaching happens through addView
        // below rather than inside the inflater.
        View root = inflater.inflate(LayoutIds.profileCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileCardBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // id is set before each of the twelve lookups, so a break leaves it naming the first
        // missing view in this order. Later views are then never searched.
        missingId: {
            id = ManualAddNavGraph.iconPrimary;
            // The assignment checks the found view's type. A view of another type under this id
            // throws a ClassCastException, not the missing-view message.
            ImageView iconPrimary = ViewBindings.findChildViewById(rootView, id);
            if (iconPrimary == null) {
                break missingId;
            }

            id = ManualAddNavGraph.textPrimary;
            TextView textPrimary = ViewBindings.findChildViewById(rootView, id);
            if (textPrimary == null) {
                break missingId;
            }

            id = ManualAddNavGraph.iconSecondary;
            ImageView iconSecondary = ViewBindings.findChildViewById(rootView, id);
            if (iconSecondary == null) {
                break missingId;
            }

            id = ManualAddNavGraph.textSecondary;
            TextView textSecondary = ViewBindings.findChildViewById(rootView, id);
            if (textSecondary == null) {
                break missingId;
            }

            id = ManualAddNavGraph.iconTertiary;
            ImageView iconTertiary = ViewBindings.findChildViewById(rootView, id);
            if (iconTertiary == null) {
                break missingId;
            }

            id = ManualAddNavGraph.textTertiary;
            TextView textTertiary = ViewBindings.findChildViewById(rootView, id);
            if (textTertiary == null) {
                break missingId;
            }

            // In the status pair the text is looked up before the icon, unlike the three rows
            // above. If both status views are missing, textStatus is the one reported.
            id = ManualAddNavGraph.textStatus;
            TextView textStatus = ViewBindings.findChildViewById(rootView, id);
            if (textStatus == null) {
                break missingId;
            }

            id = ManualAddNavGraph.iconStatus;
            ImageView iconStatus = ViewBindings.findChildViewById(rootView, id);
            if (iconStatus == null) {
                break missingId;
            }

            id = ManualAddNavGraph.iconAction;
            ImageView iconAction = ViewBindings.findChildViewById(rootView, id);
            if (iconAction == null) {
                break missingId;
            }

            id = ManualAddNavGraph.textAction;
            TextView textAction = ViewBindings.findChildViewById(rootView, id);
            if (textAction == null) {
                break missingId;
            }

            id = ManualAddNavGraph.textFooter;
            TextView textFooter = ViewBindings.findChildViewById(rootView, id);
            if (textFooter == null) {
                break missingId;
            }

            // The button is the last lookup. If only the button is absent, all eleven other views
            // have already been found and id ends as actionButton.
            id = ManualAddNavGraph.actionButton;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds, so a root that is not a
            // ConstraintLayout fails here. The argument order must match the constructor's
            // parameters exactly, because the compiler cannot catch two same-typed views that are
            // swapped.
            return new ProfileCardBinding((ConstraintLayout) rootView, iconPrimary, textPrimary,
                    iconSecondary, textSecondary, iconTertiary, textTertiary, textStatus,
                    iconStatus, iconAction, textAction, textFooter, actionButton);
        }
        // getResourceName turns the failing id into its package:type/entry name. For example, a
        // missing footer shows up as the textFooter entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
