/*
 * Binds the privacy layout, whose root must be a LinearLayout, to its two required children, a
 * TextView and a Button. inflate() builds the view tree from LayoutIds.fragmentPrivacy, can add it
 * to a parent, and always passes the root to bind(). bind() looks up each child by its
 * ManualAddNavGraph id and throws if one is absent. The fields are final and set once, so a
 * binding belongs to the one view tree it was built from.
 */
package databinding;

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
 * Terms and privacy: the text with both links, and accept.
 */
public final class FragmentPrivacyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView legalText;

    @NonNull
    public final Button acceptButton;

    private FragmentPrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView legalText, @NonNull Button acceptButton) {
        this.rootView = rootView;
        this.legalText = legalText;
        this.acceptButton = acceptButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false still lets parent supply the root's layout
        // params. When attachToParent is true, parent must be non-null, since addView is called on
        // it.
        View root = inflater.inflate(LayoutIds.fragmentPrivacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrivacyBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId: {
            id = ManualAddNavGraph.legalText;
            TextView legalText = ViewBindings.findChildViewById(rootView, id);
            if (legalText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.acceptButton;
            Button acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            return new FragmentPrivacyBinding((LinearLayout) rootView, legalText, acceptButton);
        }
        // id still holds the last id tried. For example, with legalText found and acceptButton
        // absent, the message names acceptButton's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
