/*
 * View binding for the offline banner. inflate builds the layout, and bind finds its one required
 * child, hideButton. bind returns the holder, or throws with that view's resource name if it is
 * missing. AccountDetailsBinding binds its pendingInfo view through this class, so a banner
 * without hideButton fails that outer bind as well.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Offline banner with a hide button (included by the scanner and the unified account details).
 */
public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button hideButton;

    private EmptyStateBinding(@NonNull LinearLayout rootView, @NonNull Button hideButton) {
        this.rootView = rootView;
        this.hideButton = hideButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind sees the banner's own root. Adding it to parent is a
        // separate step that needs a non-null parent.
        View root = inflater.inflate(LayoutIds.emptyState, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId: {
            id = ManualAddNavGraph.hideButton;
            // Assigned as a Button, so a view of another type with this id throws
            // ClassCastException here.
            Button hideButton = ViewBindings.findChildViewById(rootView, id);
            if (hideButton == null) {
                break missingId;
            }

            return new EmptyStateBinding((LinearLayout) rootView, hideButton);
        }
        // Reached only when hideButton is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
