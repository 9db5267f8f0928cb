/*
 * Wraps the pending enrollment layout's root without looking up any child, since no child view is
 * exposed. inflate creates the tree, and bind only checks and casts the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import res.LayoutIds;

/**
 * Waiting for a push account to be activated.
 */
public final class PendingEnrollmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private PendingEnrollmentBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PendingEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.pendingEnrollment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PendingEnrollmentBinding bind(@NonNull View rootView) {
        // With no children to look up there is no missing-id path, so a null root is rejected
        // explicitly with a NullPointerException named after the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        return new PendingEnrollmentBinding((LinearLayout) rootView);
    }
}
