/*
 * Binds the main layout: the app bar with its toolbar, the container frame, the bottom navigation
 * and an overlay frame. Unlike the other bindings here, it also has a one-argument inflate that
 * inflates with no parent and no attaching. bind resolves the five children in order and builds
 * the holder only when all exist; otherwise it throws, naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Main screen: app bar, toolbar, nav host container, bottom tabs and the progress overlay.
 */
public final class ToolbarNavBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final BottomNavigationView bottomNavView;

    /**
     * Named list, but bind fills it from the progressOverlay id. So this field holds the overlay
     * frame, and a missing overlay is reported under progressOverlay.
     */
    @NonNull
    public final FrameLayout list;

    private ToolbarNavBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull FrameLayout container, @NonNull BottomNavigationView bottomNavView, @NonNull FrameLayout list) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.container = container;
        this.bottomNavView = bottomNavView;
        this.list = list;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate with a null parent and attachToParent false: the root gets no parent layout
     * parameters and is not added anywhere, leaving the caller to place it.
     */
    @NonNull
    public static ToolbarNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarNavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only supplies layout parameters here. attachToParent true then adds
        // the root with addView, which needs that parent.
        View root = inflater.inflate(LayoutIds.toolbarNav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarNavBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // Lookup order decides which id is reported: with both toolbar and bottom_nav_view absent,
        // the exception names toolbar.
        missingId: {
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

            id = ManualAddNavGraph.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The id keeps its underscored name bottom_nav_view, and that is the name a failure
            // reports, not bottomNavView.
            id = ManualAddNavGraph.bottom_nav_view;
            BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavView == null) {
                break missingId;
            }

            id = ManualAddNavGraph.progressOverlay;
            FrameLayout list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout without a check; another root type throws
            // ClassCastException.
            return new ToolbarNavBinding((ConstraintLayout) rootView, appBarLayout, toolbar, container, bottomNavView, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
