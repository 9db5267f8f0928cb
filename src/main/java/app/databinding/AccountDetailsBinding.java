/*
 * View binding for the unified account details layout. inflate creates the view. bind finds each
 * required child by id, binds the included banner through EmptyStateBinding, and then either
 * returns a fully filled holder or throws, naming the first missing view. The root must be a
 * LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Unified account details: offline banner, name, issuer, live code, edit and delete.
 */
public final class AccountDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound as EmptyStateBinding, whose only child is hideButton, whereas AccountAlertsBinding
     * binds the same pendingInfo id as InfoBannerBinding.
     */
    @NonNull
    public final EmptyStateBinding pendingInfo;

    @NonNull
    public final TextView accountNameText;

    @NonNull
    public final TextView issuerNameText;

    @NonNull
    public final TextView codeText;

    /**
     * Typed as CircularProgressIndicator, so a child of another type with this id makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final CircularProgressIndicator progress;

    @NonNull
    public final TextView timeLeftText;

    /**
     * editButton, deleteButton and footer are plain View fields, so any kind of view with these
     * ids satisfies bind.
     */
    @NonNull
    public final View editButton;

    @NonNull
    public final View deleteButton;

    @NonNull
    public final View footer;

    private AccountDetailsBinding(@NonNull LinearLayout rootView, @NonNull EmptyStateBinding pendingInfo, @NonNull TextView accountNameText, @NonNull TextView issuerNameText, @NonNull TextView codeText, @NonNull CircularProgressIndicator progress, @NonNull TextView timeLeftText, @NonNull View editButton, @NonNull View deleteButton, @NonNull View footer) {
        this.rootView = rootView;
        this.pendingInfo = pendingInfo;
        this.accountNameText = accountNameText;
        this.issuerNameText = issuerNameText;
        this.codeText = codeText;
        this.progress = progress;
        this.timeLeftText = timeLeftText;
        this.editButton = editButton;
        this.deleteButton = deleteButton;
        this.footer = footer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, and added to parent only when asked. parent must then be non-null.
        View root = inflater.inflate(LayoutIds.accountDetails, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountDetailsBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // id is recorded before each search, so after a break it holds the first missing child in
        // this order.
        missingId: {
            id = ManualAddNavGraph.pendingInfo;
            View pendingInfo = ViewBindings.findChildViewById(rootView, id);
            if (pendingInfo == null) {
                break missingId;
            }
            // Binding the banner here also checks its hideButton. If that is missing,
            // EmptyStateBinding.bind throws with the inner id rather than this method.
            EmptyStateBinding binding_pendingInfo = EmptyStateBinding.bind(pendingInfo);

            id = ManualAddNavGraph.accountNameText;
            TextView accountNameText = ViewBindings.findChildViewById(rootView, id);
            if (accountNameText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.issuerNameText;
            TextView issuerNameText = ViewBindings.findChildViewById(rootView, id);
            if (issuerNameText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.codeText;
            TextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.progress;
            CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ManualAddNavGraph.timeLeftText;
            TextView timeLeftText = ViewBindings.findChildViewById(rootView, id);
            if (timeLeftText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.editButton;
            View editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }

            id = ManualAddNavGraph.deleteButton;
            View deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = ManualAddNavGraph.footer;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeeded. The cast throws if the root is not a
            // LinearLayout.
            return new AccountDetailsBinding((LinearLayout) rootView, binding_pendingInfo, accountNameText, issuerNameText, codeText, progress, timeLeftText, editButton, deleteButton, footer);
        }
        // Resolves the numeric id to its resource name, so the failure names the view rather than
        // a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only after a break, so bind never returns a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
