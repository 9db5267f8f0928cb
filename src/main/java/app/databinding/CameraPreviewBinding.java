/*
 * Resolves a camera screen's views into typed fields: a thumbnail image, an overlay wrapped in its
 * own EmptyStateBinding, a label and a CameraX PreviewView. inflate creates the layout and hands
 * it to bind. bind looks each child up in a fixed order, binds the overlay as soon as it is found,
 * and only then calls the private constructor. rootView and container refer to the same object,
 * because bind casts the root once and passes it for both.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Camera preview layout with an image, an included overlay layout,
 * a label and a live camera preview.
 */
public final class CameraPreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView thumbnail;

    /**
     * This field holds a nested binding built from the overlay view, not the view itself, so the
     * overlay's children are reached through it.
     */
    @NonNull
    public final EmptyStateBinding overlay;

    @NonNull
    public final TextView label;

    @NonNull
    public final PreviewView preview;

    private CameraPreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView thumbnail,
            @NonNull EmptyStateBinding overlay, @NonNull TextView label,
            @NonNull PreviewView preview) {
        this.rootView = rootView;
        this.container = container;
        this.thumbnail = thumbnail;
        this.overlay = overlay;
        this.label = label;
        this.preview = preview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, because the view is added by the
        // explicit addView call below rather than by the inflater.
        View root = inflater.inflate(LayoutIds.cameraPreview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraPreviewBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with a
        // ClassCastException before a missing child could be reported.
        ConstraintLayout container = (ConstraintLayout) rootView;
        missingId: {
            id = ManualAddNavGraph.previewThumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ManualAddNavGraph.previewOverlay;
            // The overlay is fetched as a plain View; only its presence is checked here, and its
            // inner children are resolved by EmptyStateBinding.bind.
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }
            // This runs before the label and preview are looked up, so anything
            // EmptyStateBinding.bind throws escapes unchanged, ahead of any report for those two
            // views.
            EmptyStateBinding binding_overlay = EmptyStateBinding.bind(overlay);

            id = ManualAddNavGraph.previewLabel;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ManualAddNavGraph.previewView;
            PreviewView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            return new CameraPreviewBinding((ConstraintLayout) rootView, container, thumbnail,
                    binding_overlay, label, preview);
        }
        // The code gets here only through a break. For example, if thumbnail and overlay were
        // found but the label was not, id still holds previewLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
