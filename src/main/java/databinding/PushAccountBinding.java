/*
 * Binds the push account row, whose root must be a ConstraintLayout, to seven required children:
 * two TextViews, three ImageViews and two views of any type. inflate() builds the tree from
 * LayoutIds.pushAccount and always goes through bind(), which checks the children in field order
 * and throws on the first one missing. Lookups are scoped to each row's root, so ids such as
 * accountNameTextView, detailsButton and deleteButton, which TotpAccountBinding also uses, do not
 * collide between rows.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Push account row: name, email, one state icon, details and the swipe-revealed delete.
 */
public final class PushAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView accountNameTextView;

    @NonNull
    public final TextView emailTextView;

    /**
     * bind() requires all three icons, so none of them can be dropped from the layout, whichever
     * one a caller shows.
     */
    @NonNull
    public final ImageView pendingIcon;

    @NonNull
    public final ImageView activatedIcon;

    @NonNull
    public final ImageView progressIcon;

    /**
     * These two are typed as plain View, so the layout may use any widget for them; bind() checks
     * only that they are present.
     */
    @NonNull
    public final View detailsButton;

    @NonNull
    public final View deleteButton;

    private PushAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accountNameTextView, @NonNull TextView emailTextView, @NonNull ImageView pendingIcon, @NonNull ImageView activatedIcon, @NonNull ImageView progressIcon, @NonNull View detailsButton, @NonNull View deleteButton) {
        this.rootView = rootView;
        this.accountNameTextView = accountNameTextView;
        this.emailTextView = emailTextView;
        this.pendingIcon = pendingIcon;
        this.activatedIcon = activatedIcon;
        this.progressIcon = progressIcon;
        this.detailsButton = detailsButton;
        this.deleteButton = deleteButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PushAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root its layout params from parent
        // without adding it. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(LayoutIds.pushAccount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PushAccountBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId: {
            id = ManualAddNavGraph.accountNameTextView;
            // The lookup result is cast to the declared type on assignment, so a view with this id
            // but the wrong class throws ClassCastException instead of breaking out.
            TextView accountNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountNameTextView == null) {
                break missingId;
            }

            id = ManualAddNavGraph.emailTextView;
            TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
            if (emailTextView == null) {
                break missingId;
            }

            id = ManualAddNavGraph.pendingIcon;
            ImageView pendingIcon = ViewBindings.findChildViewById(rootView, id);
            if (pendingIcon == null) {
                break missingId;
            }

            id = ManualAddNavGraph.activatedIcon;
            ImageView activatedIcon = ViewBindings.findChildViewById(rootView, id);
            if (activatedIcon == null) {
                break missingId;
            }

            id = ManualAddNavGraph.progressIcon;
            ImageView progressIcon = ViewBindings.findChildViewById(rootView, id);
            if (progressIcon == null) {
                break missingId;
            }

            id = ManualAddNavGraph.detailsButton;
            View detailsButton = ViewBindings.findChildViewById(rootView, id);
            if (detailsButton == null) {
                break missingId;
            }

            id = ManualAddNavGraph.deleteButton;
            View deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            return new PushAccountBinding((ConstraintLayout) rootView, accountNameTextView, emailTextView, pendingIcon, activatedIcon, progressIcon, detailsButton, deleteButton);
        }
        // id is the last id tried. If the first six views are found and deleteButton is not, the
        // message ends with deleteButton's resource name; an id unknown to Resources makes
        // getResourceName throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
