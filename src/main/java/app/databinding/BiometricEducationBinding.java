/*
 * View binding for the education dialog's layout. inflate builds the view, and bind finds its
 * message text and button. It returns the holder only when both are present, and otherwise throws
 * with the missing view's resource name. BiometricEducationFragment writes the chosen text into
 * message and closes the dialog from button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * What the first biometric approval will ask, and continue.
 */
public final class BiometricEducationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The fields are named message and button, but bind looks them up under educationMessage and
     * educationButton.
     */
    @NonNull
    public final TextView message;

    @NonNull
    public final Button button;

    private BiometricEducationBinding(@NonNull LinearLayout rootView, @NonNull TextView message, @NonNull Button button) {
        this.rootView = rootView;
        this.message = message;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BiometricEducationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaches to parent only on request, and parent must be non-null in that case.
        View root = inflater.inflate(LayoutIds.biometricEducation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BiometricEducationBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // id is set before each search, so a break leaves it at the missing view. message is
        // checked before button.
        missingId: {
            id = ManualAddNavGraph.educationMessage;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = ManualAddNavGraph.educationButton;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // This cast needs the layout root to be a LinearLayout.
            return new BiometricEducationBinding((LinearLayout) rootView, message, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
