/*
 * Gives typed access to four text labels under a LinearLayoutCompat root. inflate creates the
 * layout and delegates to bind. bind finds the labels in order one to four and passes them to the
 * private constructor, so an instance exists only when all four were found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Four text labels wrapped in a LinearLayoutCompat.
 */
public final class FourTextBinding implements ViewBinding {
    /**
     * The root is a LinearLayoutCompat, unlike the ConstraintLayout roots of the other bindings,
     * and getRoot returns that narrower type.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    private FourTextBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView textOne,
            @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour) {
        this.rootView = rootView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FourTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView does the attaching.
        View root = inflater.inflate(LayoutIds.fourText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FourTextBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // id is updated before each lookup. For example, if textOne and textTwo exist but
        // textThree does not, the break leaves id at textThree and textFour is never searched.
        missingId: {
            id = ManualAddNavGraph.textOne;
            // If the view under this id is not a TextView, the typed assignment throws a
            // ClassCastException instead of reaching the missing-view message.
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = ManualAddNavGraph.textTwo;
            TextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = ManualAddNavGraph.textThree;
            TextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = ManualAddNavGraph.textFour;
            TextView textFour = ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            // All four labels are TextViews, so swapping any two arguments here would compile but
            // fill the wrong fields. The order must match the constructor's parameters.
            return new FourTextBinding((LinearLayoutCompat) rootView, textOne, textTwo, textThree,
                    textFour);
        }
        // getResourceName turns the failing integer id into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
