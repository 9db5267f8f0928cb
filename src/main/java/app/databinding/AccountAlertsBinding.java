/*
 * View binding for the account alerts layout. inflate creates the layout and passes it to bind.
 * bind looks up every required child by its ManualAddNavGraph id, binds the two included banners
 * through InfoBannerBinding, and then builds the holder. Every field is non-null once bind
 * returns. A missing child makes bind throw instead of returning a partial binding, and the root
 * must be a LinearLayout because it is cast to one.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * Account details: banners, name, user, state, code with its progress, delete and edit.
 */
public final class AccountAlertsBinding implements ViewBinding {
    /**
     * Private, and exposed through getRoot as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * pendingInfo and accountInfo are bindings of included banner layouts, each with its own
     * actionButton.
     */
    @NonNull
    public final InfoBannerBinding pendingInfo;

    @NonNull
    public final InfoBannerBinding accountInfo;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final ImageView imageBadge;

    /**
     * pendingAlert, errorAlert, message, detailsText and footer are plain View fields, so callers
     * reach only View members unless they cast.
     */
    @NonNull
    public final View pendingAlert;

    @NonNull
    public final View errorAlert;

    @NonNull
    public final TextView errorText;

    /**
     * The labels are stored in the order bind finds them (label1, label3, label2), which is also
     * the constructor's argument order. When adding a field, keep the lookup order, the
     * constructor parameters and the new-call arguments in step.
     */
    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label3;

    /**
     * The lookup is generic, so a child of another type with this id throws ClassCastException
     * when it is assigned here.
     */
    @NonNull
    public final CircularProgressIndicator progress;

    @NonNull
    public final TextView label2;

    @NonNull
    public final View message;

    @NonNull
    public final View detailsText;

    @NonNull
    public final View footer;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private AccountAlertsBinding(@NonNull LinearLayout rootView, @NonNull InfoBannerBinding pendingInfo, @NonNull InfoBannerBinding accountInfo, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle, @NonNull ImageView imageBadge, @NonNull View pendingAlert, @NonNull View errorAlert, @NonNull TextView errorText, @NonNull TextView label1, @NonNull TextView label3, @NonNull CircularProgressIndicator progress, @NonNull TextView label2, @NonNull View message, @NonNull View detailsText, @NonNull View footer) {
        this.rootView = rootView;
        this.pendingInfo = pendingInfo;
        this.accountInfo = accountInfo;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.imageBadge = imageBadge;
        this.pendingAlert = pendingAlert;
        this.errorAlert = errorAlert;
        this.errorText = errorText;
        this.label1 = label1;
        this.label3 = label3;
        this.progress = progress;
        this.label2 = label2;
        this.message = message;
        this.detailsText = detailsText;
        this.footer = footer;
    }

    /**
     * Narrows the View return type of ViewBinding to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountAlertsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, and the method adds it to parent itself when
        // asked, so bind runs on the layout's own root. With attachToParent true, parent must not
        // be null, or addView throws.
        View root = inflater.inflate(LayoutIds.accountAlerts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountAlertsBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // Each step stores its id in id before searching, so a break leaves id at the missing view
        // and the code after the block can name it.
        missingId: {
            id = ManualAddNavGraph.pendingInfo;
            View pendingInfo = ViewBindings.findChildViewById(rootView, id);
            if (pendingInfo == null) {
                break missingId;
            }
            // The banner is bound as soon as it is found. If it lacks its actionButton,
            // InfoBannerBinding.bind throws and names that inner id instead.
            InfoBannerBinding binding_pendingInfo = InfoBannerBinding.bind(pendingInfo);

            id = ManualAddNavGraph.accountInfo;
            View accountInfo = ViewBindings.findChildViewById(rootView, id);
            if (accountInfo == null) {
                break missingId;
            }
            InfoBannerBinding binding_accountInfo = InfoBannerBinding.bind(accountInfo);

            id = ManualAddNavGraph.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The lookups run in a fixed sequence, so only the first missing view is reported. For
            // example, with both title and label1 absent, the message names title.
            id = ManualAddNavGraph.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ManualAddNavGraph.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ManualAddNavGraph.imageBadge;
            ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
            if (imageBadge == null) {
                break missingId;
            }

            id = ManualAddNavGraph.pendingAlert;
            View pendingAlert = ViewBindings.findChildViewById(rootView, id);
            if (pendingAlert == null) {
                break missingId;
            }

            id = ManualAddNavGraph.errorAlert;
            View errorAlert = ViewBindings.findChildViewById(rootView, id);
            if (errorAlert == null) {
                break missingId;
            }

            id = ManualAddNavGraph.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.label1;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.label3;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.progress;
            CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ManualAddNavGraph.label2;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = ManualAddNavGraph.message;
            View message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = ManualAddNavGraph.detailsText;
            View detailsText = ViewBindings.findChildViewById(rootView, id);
            if (detailsText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.footer;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded.
            return new AccountAlertsBinding((LinearLayout) rootView, binding_pendingInfo, binding_accountInfo, icon, title, subtitle, imageBadge, pendingAlert, errorAlert, errorText, label1, label3, progress, label2, message, detailsText, footer);
        }
        // getResourceName turns the numeric id into a readable resource name for the message. It
        // throws NotFoundException itself if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Every exit from the labelled block that does not return ends here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
