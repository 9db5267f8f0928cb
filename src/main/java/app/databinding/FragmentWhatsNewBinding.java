/*
 * View binding for the what's-new layout. inflate builds the view. bind finds its image, title,
 * description and dismiss button in that order and returns a holder with all four non-null, or
 * throws naming the first one that is missing. The root is kept as a LinearLayout and returned
 * through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * What's new: image, title, description and dismiss.
 */
public final class FragmentWhatsNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The fields keep their concrete widget types, so callers can set the image, the texts and a
     * click listener without casting.
     */
    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    @NonNull
    public final Button dismissButton;

    private FragmentWhatsNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView title, @NonNull TextView description, @NonNull Button dismissButton) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.description = description;
        this.dismissButton = dismissButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated without attaching. addView runs only when attachToParent is true, and
        // then parent must be non-null.
        View root = inflater.inflate(LayoutIds.fragmentWhatsNew, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWhatsNewBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // Each lookup writes id before searching, so after a break id names the missing child. If
        // both title and description are missing, title is reported.
        missingId: {
            id = ManualAddNavGraph.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ManualAddNavGraph.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ManualAddNavGraph.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = ManualAddNavGraph.dismissButton;
            // Typed as Button, so a view of another kind here throws ClassCastException rather
            // than the missing-view error.
            Button dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            // This cast needs the layout root to be a LinearLayout.
            return new FragmentWhatsNewBinding((LinearLayout) rootView, image, title, description, dismissButton);
        }
        // Turns the numeric id into its resource name so that the exception message can be read.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
