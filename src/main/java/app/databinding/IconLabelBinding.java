/*
 * View binding for a layout whose children no code looks up. bind only checks and casts the root,
 * and getRoot returns it as a LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import res.LayoutIds;

/**
 * Static error box: an icon and a label.
 */
public final class IconLabelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private IconLabelBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, and added to parent only when asked, which then needs a non-null
        // parent.
        View root = inflater.inflate(LayoutIds.iconLabel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        // No children are looked up, so the root is the only thing checked. A null root throws
        // with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException when the root is not a LinearLayout.
        return new IconLabelBinding((LinearLayout) rootView);
    }
}
