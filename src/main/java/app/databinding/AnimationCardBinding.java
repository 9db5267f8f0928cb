/*
 * Wraps an inflated card layout and gives typed access to its Lottie animation, action button and
 * description. inflate builds the layout and then delegates to bind, and bind also works on a view
 * the caller already holds. Both paths end in the private constructor, so an instance exists only
 * once all three children were found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A Lottie animation view, an action button and a description text view.
 */
public final class AnimationCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView description;

    private AnimationCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animation, @NonNull Button actionButton,
            @NonNull TextView description) {
        this.rootView = rootView;
        this.animation = animation;
        this.actionButton = actionButton;
        this.description = description;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimationCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for that
        // parent without adding the view. Attaching is done by hand below, so attachToParent true
        // needs a non-null parent or addView throws.
        View root = inflater.inflate(LayoutIds.animationCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimationCardBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // Each step stores its id before the lookup, so after a break the variable holds the first
        // id that was not found. With two views missing, only the earlier one in this order is
        // reported.
        missingId: {
            id = ManualAddNavGraph.animation;
            // If the view under this id is not a LottieAnimationView, the typed assignment fails
            // with a ClassCastException instead of a missing-view report.
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            id = ManualAddNavGraph.animationActionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ManualAddNavGraph.animationDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // This line is reached only when every lookup succeeded, so a root that is not a
            // ConstraintLayout fails here with a ClassCastException.
            return new AnimationCardBinding((ConstraintLayout) rootView, animation, actionButton,
                    description);
        }
        // getResourceName gives the full package:type/entry name, so the message names the layout
        // entry rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
