/*
 * View binding for a banner with one required child, actionButton. inflate builds the layout. bind
 * finds the button and returns the holder, or throws naming the missing id. AccountAlertsBinding
 * binds both pendingInfo and accountInfo through this class, so each banner has its own
 * actionButton field.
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
 * Banner with one action button (included twice by the account details).
 */
public final class InfoBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child exposed, used to attach the banner's action.
     */
    @NonNull
    public final Button actionButton;

    private InfoBannerBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent only if asked. parent must be non-null in that
        // case.
        View root = inflater.inflate(LayoutIds.infoBanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoBannerBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId: {
            id = ManualAddNavGraph.actionButton;
            // Assigned as a Button, so a view of another type with this id throws
            // ClassCastException.
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new InfoBannerBinding((LinearLayout) rootView, actionButton);
        }
        // Reached only when actionButton is missing, and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
