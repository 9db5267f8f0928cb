/*
 * Gives typed access to the views of one account row, so a caller can fill in the code, name and
 * countdown without id lookups. bind resolves seven children under the root in a fixed order and
 * builds the holder only when all are present; otherwise it throws, naming the first missing id.
 * inflate creates a row and always passes it to bind. Each holder stays tied to the one view tree
 * it was bound to.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Unified account row: title, name, live code, seconds left and progress; content opens, header deletes.
 */
public final class ProgressScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * content and header are typed as plain View, so only View methods such as click listeners are
     * available without a cast.
     */
    @NonNull
    public final View content;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView accountNameTextView;

    @NonNull
    public final TextView totpCodeTextView;

    @NonNull
    public final CircularProgressIndicator progress;

    @NonNull
    public final TextView status;

    @NonNull
    public final View header;

    /**
     * Called only from bind once every lookup has succeeded, so no field is ever null.
     */
    private ProgressScreenBinding(@NonNull ConstraintLayout rootView, @NonNull View content, @NonNull TextView title, @NonNull TextView accountNameTextView, @NonNull TextView totpCodeTextView, @NonNull CircularProgressIndicator progress, @NonNull TextView status, @NonNull View header) {
        this.rootView = rootView;
        this.content = content;
        this.title = title;
        this.accountNameTextView = accountNameTextView;
        this.totpCodeTextView = totpCodeTextView;
        this.progress = progress;
        this.status = status;
        this.header = header;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, so the parent, if any, only supplies layout
        // parameters. When attachToParent is true the root is added with addView, which needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.progressScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressScreenBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // Lookups run from content down to header. If both title and status are missing, only
        // title is named, because the first null ends the block while id still holds its value.
        missingId: {
            id = ManualAddNavGraph.content;
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = ManualAddNavGraph.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ManualAddNavGraph.accountNameTextView;
            TextView accountNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountNameTextView == null) {
                break missingId;
            }

            id = ManualAddNavGraph.totpCodeTextView;
            TextView totpCodeTextView = ViewBindings.findChildViewById(rootView, id);
            if (totpCodeTextView == null) {
                break missingId;
            }

            id = ManualAddNavGraph.progress;
            // findChildViewById is generic, so the match is cast to the declared type on
            // assignment. A view of another class with this id throws ClassCastException instead
            // of breaking out.
            CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ManualAddNavGraph.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = ManualAddNavGraph.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout without a check, so a row layout with another
            // root type throws ClassCastException.
            return new ProgressScreenBinding((ConstraintLayout) rootView, content, title, accountNameTextView, totpCodeTextView, progress, status, header);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
