/*
 * Gives typed access to a tabbed screen: a ViewPager2, a Material TabLayout, two buttons and a
 * footer text. inflate creates the layout and delegates to bind. bind casts the root once, uses it
 * both as rootView and as container, and then resolves the five children in order before calling
 * the private constructor. An instance therefore exists only when all five children were found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab layout with a view pager, two buttons and a text view.
 */
public final class TabPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * container is the same object as rootView, because bind passes the one cast root for both.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final TextView footerText;

    private TabPagerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ViewPager2 pager,
            @NonNull TabLayout tabs, @NonNull Button firstButton,
            @NonNull Button secondButton, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.container = container;
        this.pager = pager;
        this.tabs = tabs;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, because the view is attached by addView
        // below rather than by the inflater.
        View root = inflater.inflate(LayoutIds.tabPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // The cast runs before any lookup, so a root of another type fails with a
        // ClassCastException before any missing child is reported.
        ConstraintLayout container = (ConstraintLayout) rootView;
        missingId: {
            // id is written before each lookup, so a break leaves it naming the first missing
            // child. With both pager and tabs absent, only pager is reported.
            id = ManualAddNavGraph.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = ManualAddNavGraph.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = ManualAddNavGraph.firstButton;
            // Both buttons are plain Buttons found by separate ids. Swapping the ids or the
            // constructor arguments would compile but exchange the two fields.
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ManualAddNavGraph.secondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ManualAddNavGraph.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // rootView and container receive the same view here. The remaining arguments must
            // follow the constructor's parameter order.
            return new TabPagerBinding((ConstraintLayout) rootView, container, pager, tabs,
                    firstButton, secondButton, footerText);
        }
        // getResourceName gives the full resource name of the id left by the break. For example, a
        // missing footer is reported under its footerText entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
