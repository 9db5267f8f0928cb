/*
 * Gives typed access to a one-field form: the text input, its Material TextInputLayout wrapper and
 * a submit button. inflate creates the layout and passes it to bind. bind resolves the three
 * children in order and calls the private constructor, so each field is assigned once and is never
 * null afterwards.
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
 * Form layout with an input field and submit button.
 */
public final class EditFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText input;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final Button submitButton;

    private EditFormBinding(@NonNull ConstraintLayout rootView, @NonNull EditText input,
            @NonNull TextInputLayout inputLayout, @NonNull Button submitButton) {
        this.rootView = rootView;
        this.input = input;
        this.inputLayout = inputLayout;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the parent must be non-null, because the explicit addView
        // call does the attaching.
        View root = inflater.inflate(LayoutIds.editForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditFormBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // id is set before each lookup, so a break leaves it naming the first missing view. If
        // input and inputLayout are both absent, only inputText is reported.
        missingId: {
            id = ManualAddNavGraph.inputText;
            EditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = ManualAddNavGraph.inputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = ManualAddNavGraph.editSubmitButton;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed. A root that is not a
            // ConstraintLayout therefore fails here with a ClassCastException, not with the
            // missing-view message.
            return new EditFormBinding((ConstraintLayout) rootView, input, inputLayout,
                    submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName expands the integer id into its package:type/entry name, which is what
        // the message shows.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
