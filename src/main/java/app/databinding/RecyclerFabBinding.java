/*
 * Binds the accounts list layout: the list, the floating add button, the empty-state views, and a
 * nested binding for the included banner. bind resolves the included layout first and hands it to
 * OfflineBannerBinding.bind, then looks up the remaining six children in order. Any missing view
 * stops the process with an exception naming it. inflate always goes through bind, so inflated and
 * existing trees get the same checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Accounts list with its add button, empty state and offline banner.
 */
public final class RecyclerFabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A child binding rather than a view. The included layout's root is reached through
     * emptyState.getRoot() and its dismiss button through emptyState.dismissButton.
     */
    @NonNull
    public final OfflineBannerBinding emptyState;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final Button actionButton;

    private RecyclerFabBinding(@NonNull ConstraintLayout rootView, @NonNull OfflineBannerBinding emptyState, @NonNull RecyclerView list, @NonNull FloatingActionButton fab, @NonNull ImageView icon, @NonNull TextView text1, @NonNull TextView text2, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.list = list;
        this.fab = fab;
        this.icon = icon;
        this.text1 = text1;
        this.text2 = text2;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerFabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters. With attachToParent true the root is added
        // afterwards by addView, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.recyclerFab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerFabBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId: {
            id = ManualAddNavGraph.emptyState;
            // The include is looked up as a plain View because its root type is checked by the
            // nested bind, which casts it to LinearLayout.
            View emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }
            // The nested bind runs before the later lookups and throws its own exception if the
            // banner lacks its dismiss button. That failure names dismissButton even when list or
            // fab are also missing.
            OfflineBannerBinding binding_emptyState = OfflineBannerBinding.bind(emptyState);

            id = ManualAddNavGraph.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ManualAddNavGraph.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = ManualAddNavGraph.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ManualAddNavGraph.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.actionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout without a check; another root type throws
            // ClassCastException.
            return new RecyclerFabBinding((ConstraintLayout) rootView, binding_emptyState, list, fab, icon, text1, text2, actionButton);
        }
        // Only ids from this method reach here; a failure inside the nested bind has already
        // thrown from there.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
