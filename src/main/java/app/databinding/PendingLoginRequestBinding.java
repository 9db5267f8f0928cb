/*
 * Binds the loading state of a sign-in request, exposing the container, app bar and toolbar under
 * the same ids the full request layout uses. bind looks the three children up in order and
 * constructs the holder only when all of them exist. inflate always routes through bind, so both
 * entry points share that check.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Loading a sign-in request: toolbar and spinner.
 */
public final class PendingLoginRequestBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Reached only from bind after all three lookups returned non-null.
     */
    private PendingLoginRequestBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PendingLoginRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters. attachToParent true adds the root with
        // addView and therefore needs a non-null parent.
        View root = inflater.inflate(LayoutIds.pendingLoginRequest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PendingLoginRequestBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // id is reassigned before each lookup, and the first failing lookup in this order ends the
        // block. So a missing container is reported even when the toolbar is missing too.
        missingId: {
            id = ManualAddNavGraph.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ManualAddNavGraph.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = ManualAddNavGraph.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to FrameLayout without a check; another root type throws
            // ClassCastException.
            return new PendingLoginRequestBinding((FrameLayout) rootView, container, appBarLayout, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
