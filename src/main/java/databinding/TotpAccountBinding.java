/*
 * Binds the TOTP account row, a ConstraintLayout root, to seven required children: four TextViews,
 * a Material CircularProgressIndicator and two untyped views. inflate() builds the tree from
 * LayoutIds.totpAccount and hands it to bind(). bind() finds each child under the root in field
 * order and stops at the first absent one with a NullPointerException naming that view's resource.
 * The binding keeps no other state, so each row needs its own instance bound to its own view tree.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * TOTP account row: name, user, live code, seconds left, progress, details and the swipe-revealed delete.
 */
public final class TotpAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView displayNameTextView;

    @NonNull
    public final TextView accountNameTextView;

    @NonNull
    public final TextView totpCodeTextView;

    /**
     * This field has the Material indicator type, so the layout must use that widget or a subclass
     * of it; any other class under this id fails in bind().
     */
    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final TextView timeLeftTextView;

    /**
     * Only the presence of these two is required, so the layout can use any View subclass for
     * them.
     */
    @NonNull
    public final View detailsButton;

    @NonNull
    public final View deleteButton;

    private TotpAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView displayNameTextView, @NonNull TextView accountNameTextView, @NonNull TextView totpCodeTextView, @NonNull CircularProgressIndicator progressIndicator, @NonNull TextView timeLeftTextView, @NonNull View detailsButton, @NonNull View deleteButton) {
        this.rootView = rootView;
        this.displayNameTextView = displayNameTextView;
        this.accountNameTextView = accountNameTextView;
        this.totpCodeTextView = totpCodeTextView;
        this.progressIndicator = progressIndicator;
        this.timeLeftTextView = timeLeftTextView;
        this.detailsButton = detailsButton;
        this.deleteButton = deleteButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TotpAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes its layout params from parent because parent is passed here even with
        // attachToRoot false. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(LayoutIds.totpAccount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TotpAccountBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId: {
            id = ManualAddNavGraph.displayNameTextView;
            TextView displayNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (displayNameTextView == null) {
                break missingId;
            }

            id = ManualAddNavGraph.accountNameTextView;
            TextView accountNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountNameTextView == null) {
                break missingId;
            }

            id = ManualAddNavGraph.totpCodeTextView;
            TextView totpCodeTextView = ViewBindings.findChildViewById(rootView, id);
            if (totpCodeTextView == null) {
                break missingId;
            }

            id = ManualAddNavGraph.progressIndicator;
            // The generic lookup result is cast on assignment. A plain ProgressBar under this id
            // would throw ClassCastException here and never reach the missing-view report.
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = ManualAddNavGraph.timeLeftTextView;
            TextView timeLeftTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeLeftTextView == null) {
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

            // This line is reached only when all seven lookups return non-null; a root that is not
            // a ConstraintLayout still fails the cast.
            return new TotpAccountBinding((ConstraintLayout) rootView, displayNameTextView, accountNameTextView, totpCodeTextView, progressIndicator, timeLeftTextView, detailsButton, deleteButton);
        }
        // Example: with displayNameTextView through progressIndicator present and timeLeftTextView
        // absent, id equals ManualAddNavGraph.timeLeftTextView, and its resource name ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
