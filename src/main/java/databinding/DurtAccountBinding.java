/*
 * View binding for one account row layout. inflate inflates LayoutIds.durtAccount, adds it to the
 * parent when asked, and hands the root to bind. bind looks up five child views by ID in a fixed
 * order and builds the binding only when all of them are found. Otherwise it throws
 * NullPointerException naming the first ID it could not find, and the lookups after it never run.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Device sign-in account row: issuer, user, the off badge, details and the swipe-revealed delete.
 */
public final class DurtAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView issuerTextView;

    @NonNull
    public final TextView usernameTextView;

    @NonNull
    public final View durtBadge;

    @NonNull
    public final View detailsButton;

    @NonNull
    public final View deleteButton;

    /**
     * Private, so instances come only from bind, which passes only views it has found.
     */
    private DurtAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView issuerTextView, @NonNull TextView usernameTextView, @NonNull View durtBadge, @NonNull View detailsButton, @NonNull View deleteButton) {
        this.rootView = rootView;
        this.issuerTextView = issuerTextView;
        this.usernameTextView = usernameTextView;
        this.durtBadge = durtBadge;
        this.detailsButton = detailsButton;
        this.deleteButton = deleteButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DurtAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false and added by hand afterwards, so bind always receives
        // the row's own root and not the parent, which inflate with attach set to true would
        // return.
        View root = inflater.inflate(LayoutIds.durtAccount, parent, false);
        // A non-null parent is required when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DurtAccountBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // id always holds the last ID tried. For example, if detailsButton is missing, the first
        // three lookups succeed, id is left at ManualAddNavGraph.detailsButton, the message names
        // it, and deleteButton is never looked up.
        missingId: {
            id = ManualAddNavGraph.issuerTextView;
            // findChildViewById searches the root's descendants and returns null when no view has
            // this ID; a view of another type at this ID throws ClassCastException on assignment.
            TextView issuerTextView = ViewBindings.findChildViewById(rootView, id);
            if (issuerTextView == null) {
                break missingId;
            }

            id = ManualAddNavGraph.usernameTextView;
            TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
            if (usernameTextView == null) {
                break missingId;
            }

            id = ManualAddNavGraph.durtBadge;
            View durtBadge = ViewBindings.findChildViewById(rootView, id);
            if (durtBadge == null) {
                break missingId;
            }

            id = ManualAddNavGraph.detailsButton;
            View detailsButton = ViewBindings.findChildViewById(rootView, id);
            if (detailsButton == null) {
                break missingId;
            }

            id = ManualAddNavGraph.deleteButton;
            View deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            // The layout's root must be a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new DurtAccountBinding((ConstraintLayout) rootView, issuerTextView, usernameTextView, durtBadge, detailsButton, deleteButton);
        }
        // getResourceName gives the full package:type/name form, so the message ends in id/
        // followed by the view's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
