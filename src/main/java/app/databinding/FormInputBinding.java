/*
 * Gives typed access to a two-field form: two text inputs, each with its TextInputLayout wrapper,
 * plus a submit button. inflate creates the layout and delegates to bind. bind resolves the five
 * children in a fixed order and builds the instance through the private constructor, so every
 * field is set exactly once and is never null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Form layout with two input fields and a submit button.
 */
public final class FormInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final EditText firstInput;

    @NonNull
    public final TextInputLayout firstLayout;

    @NonNull
    public final EditText secondInput;

    @NonNull
    public final TextInputLayout secondLayout;

    private FormInputBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton,
            @NonNull EditText firstInput, @NonNull TextInputLayout firstLayout,
            @NonNull EditText secondInput, @NonNull TextInputLayout secondLayout) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.firstInput = firstInput;
        this.firstLayout = firstLayout;
        this.secondInput = secondInput;
        this.secondLayout = secondLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, because the view is attached by addView
        // below rather than by the inflater.
        View root = inflater.inflate(LayoutIds.formInput, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormInputBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId: {
            // The button is looked up first, so a layout missing both the button and an input
            // reports the button's id.
            id = ManualAddNavGraph.formSubmitButton;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // The first input pair uses the same inputText and inputLayout ids as EditFormBinding,
            // so renaming those entries affects both bindings.
            id = ManualAddNavGraph.inputText;
            EditText firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = ManualAddNavGraph.inputLayout;
            TextInputLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            // The second pair has its own ids. If only this input is missing, id ends as
            // secondInputText and the first pair has already been found.
            id = ManualAddNavGraph.secondInputText;
            EditText secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = ManualAddNavGraph.secondInputLayout;
            TextInputLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            // Both inputs are EditText and both wrappers are TextInputLayout, so swapping two of
            // these arguments would still compile. The order must follow the constructor's
            // parameters.
            return new FormInputBinding((ConstraintLayout) rootView, submitButton, firstInput,
                    firstLayout, secondInput, secondLayout);
        }
        // id still holds the failing lookup here, and getResourceName turns it into the readable
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
