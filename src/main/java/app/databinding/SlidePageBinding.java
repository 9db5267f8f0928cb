/*
 * Binds one slide page's image, title and body views to a typed holder. bind looks up the three
 * children in order under the root and constructs the holder only when all of them exist. inflate
 * creates a page and always delegates to bind, so every inflated page gets its own holder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * One getting-started slide: image, title and body.
 */
public final class SlidePageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView body;

    private SlidePageBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView title, @NonNull TextView body) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.body = body;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SlidePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters. attachToParent true adds the root with
        // addView and so needs a non-null parent.
        View root = inflater.inflate(LayoutIds.slidePage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SlidePageBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId: {
            // Field names differ from the resource ids: image comes from slideImage, title from
            // slideTitle and body from slideBody. The exception message therefore uses the id
            // names, not the field names.
            id = ManualAddNavGraph.slideImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ManualAddNavGraph.slideTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ManualAddNavGraph.slideBody;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            // The root is cast to LinearLayout without a check; another root type throws
            // ClassCastException.
            return new SlidePageBinding((LinearLayout) rootView, image, title, body);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
