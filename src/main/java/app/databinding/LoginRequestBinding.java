/*
 * Holds direct references to the views of the sign-in request layout so callers never look them up
 * by id. A caller either inflates the layout through inflate, which always ends in bind, or passes
 * an already inflated root to bind directly. bind looks up fifteen children by id in a fixed order
 * and builds the object only once every one of them is found. Once built, the instance never
 * changes, and every field points into the same view tree that getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Sign-in or verification request with approve and deny.
 */
public final class LoginRequestBinding implements ViewBinding {
    /**
     * Root of the inflated tree. It is kept private and handed out only through getRoot, which
     * narrows the ViewBinding return type to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView userText;

    @NonNull
    public final TextView timeText;

    /**
     * Typed as plain View, so callers get only View methods such as click listeners and visibility
     * without casting. The same holds for biometricIcon and loadingView.
     */
    @NonNull
    public final View approveButton;

    @NonNull
    public final View biometricIcon;

    @NonNull
    public final TextView approveLabel;

    @NonNull
    public final Button denyButton;

    @NonNull
    public final View loadingView;

    /**
     * Reached only from bind after every lookup has returned non-null, which is what keeps the
     * NonNull markers on each field true.
     */
    private LoginRequestBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView detailText, @NonNull TextView userText, @NonNull TextView timeText, @NonNull View approveButton, @NonNull View biometricIcon, @NonNull TextView approveLabel, @NonNull Button denyButton, @NonNull View loadingView) {
        this.rootView = rootView;
        this.container = container;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.userText = userText;
        this.timeText = timeText;
        this.approveButton = approveButton;
        this.biometricIcon = biometricIcon;
        this.approveLabel = approveLabel;
        this.denyButton = denyButton;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The parent, when given, is passed to the inflater with attach set to false, so it only
     * supplies layout parameters for the root. Attaching is then done by hand with addView, so
     * attachToParent true needs a non-null parent.
     */
    @NonNull
    public static LoginRequestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.loginRequest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A freshly inflated tree goes through the same lookups as one supplied from outside, so a
        // layout missing a view fails here and not later.
        return bind(root);
    }

    @NonNull
    public static LoginRequestBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // id is overwritten before each lookup, so when a break leaves the block it still holds
        // the id of the first view that was not found. Lookups run in the listed order: with both
        // toolbar and denyButton absent, only toolbar is reported.
        missingId: {
            id = ManualAddNavGraph.container;
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when nothing matches. The result is cast to the declared variable type
            // on assignment, so a match of another class throws ClassCastException instead of
            // breaking out.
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

            id = ManualAddNavGraph.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ManualAddNavGraph.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ManualAddNavGraph.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.userText;
            TextView userText = ViewBindings.findChildViewById(rootView, id);
            if (userText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.approveButton;
            View approveButton = ViewBindings.findChildViewById(rootView, id);
            if (approveButton == null) {
                break missingId;
            }

            id = ManualAddNavGraph.biometricIcon;
            View biometricIcon = ViewBindings.findChildViewById(rootView, id);
            if (biometricIcon == null) {
                break missingId;
            }

            id = ManualAddNavGraph.approveLabel;
            TextView approveLabel = ViewBindings.findChildViewById(rootView, id);
            if (approveLabel == null) {
                break missingId;
            }

            id = ManualAddNavGraph.denyButton;
            Button denyButton = ViewBindings.findChildViewById(rootView, id);
            if (denyButton == null) {
                break missingId;
            }

            id = ManualAddNavGraph.loadingView;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout without a check, so a tree whose root is another
            // layout type throws ClassCastException here even when all children were found.
            return new LoginRequestBinding((FrameLayout) rootView, container, appBarLayout, toolbar, leftIcon, rightIcon, titleText, subtitleText, detailText, userText, timeText, approveButton, biometricIcon, approveLabel, denyButton, loadingView);
        }
        // getResourceName turns the numeric id into its full package, type and entry name, which
        // keeps the message readable. An id unknown to the resources raises
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
