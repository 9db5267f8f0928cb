/*
 * Binds the offline banner layout to a typed holder; its only looked-up child is the dismiss
 * button. inflate creates the tree and always hands it to bind, which fails at once if the button
 * is absent.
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
 * Offline banner with a dismiss button (included by the accounts list).
 */
public final class OfflineBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button dismissButton;

    /**
     * Called only from bind once the button lookup has succeeded, so dismissButton is never null.
     */
    private OfflineBannerBinding(@NonNull LinearLayout rootView, @NonNull Button dismissButton) {
        this.rootView = rootView;
        this.dismissButton = dismissButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OfflineBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Attaching happens afterwards with
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.offlineBanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OfflineBannerBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId: {
            id = ManualAddNavGraph.dismissButton;
            Button dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type throws ClassCastException even
            // though the button was found.
            return new OfflineBannerBinding((LinearLayout) rootView, dismissButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
