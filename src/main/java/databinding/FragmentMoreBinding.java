/*
 * View binding for the More screen layout, holding the root LinearLayout and thirteen child views
 * found by ID. inflate inflates LayoutIds.fragmentMore without attaching it, attaches it by hand
 * when asked, then calls bind. bind looks up the views one by one in field order and returns a
 * binding only when every lookup succeeds. A missing view throws NullPointerException naming the
 * first ID not found, and the lookups after it never run.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.di.ManualAddNavGraph;

/**
 * The More screen: app version, Protect ID, settings and the external links, each row with its arrow.
 */
public final class FragmentMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * One of the two TextView children, with deviceIdText; every other child is held as a plain
     * View.
     */
    @NonNull
    public final TextView appVersionText;

    @NonNull
    public final View appVersionProxy;

    @NonNull
    public final TextView deviceIdText;

    @NonNull
    public final View deviceIdProxy;

    /**
     * settingsRow is the only row with no matching proxy view.
     */
    @NonNull
    public final View settingsRow;

    @NonNull
    public final View endUserGuideRow;

    @NonNull
    public final View endUserGuideProxy;

    @NonNull
    public final View troubleshootingRow;

    @NonNull
    public final View troubleshootingProxy;

    @NonNull
    public final View legalRow;

    @NonNull
    public final View legalProxy;

    @NonNull
    public final View privacyRow;

    @NonNull
    public final View privacyProxy;

    /**
     * Private, so instances come only from bind, which passes only views it has found, in the same
     * order as the fields.
     */
    private FragmentMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersionText, @NonNull View appVersionProxy, @NonNull TextView deviceIdText, @NonNull View deviceIdProxy, @NonNull View settingsRow, @NonNull View endUserGuideRow, @NonNull View endUserGuideProxy, @NonNull View troubleshootingRow, @NonNull View troubleshootingProxy, @NonNull View legalRow, @NonNull View legalProxy, @NonNull View privacyRow, @NonNull View privacyProxy) {
        this.rootView = rootView;
        this.appVersionText = appVersionText;
        this.appVersionProxy = appVersionProxy;
        this.deviceIdText = deviceIdText;
        this.deviceIdProxy = deviceIdProxy;
        this.settingsRow = settingsRow;
        this.endUserGuideRow = endUserGuideRow;
        this.endUserGuideProxy = endUserGuideProxy;
        this.troubleshootingRow = troubleshootingRow;
        this.troubleshootingProxy = troubleshootingProxy;
        this.legalRow = legalRow;
        this.legalProxy = legalProxy;
        this.privacyRow = privacyRow;
        this.privacyProxy = privacyProxy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so bind gets the screen's own root; inflating with
        // attach set to true would return the parent instead.
        View root = inflater.inflate(LayoutIds.fragmentMore, parent, false);
        // A non-null parent is required when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        // id always holds the last ID tried. For example, if legalRow is missing, the first nine
        // lookups succeed, id is left at ManualAddNavGraph.legalRow, and legalProxy, privacyRow
        // and privacyProxy are never looked up.
        missingId: {
            id = ManualAddNavGraph.appVersionText;
            // findChildViewById searches the root's descendants and returns null when no view has
            // this ID; the TextView type comes from the layout, and a view of another type at this
            // ID throws ClassCastException on assignment.
            TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
            if (appVersionText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.appVersionProxy;
            View appVersionProxy = ViewBindings.findChildViewById(rootView, id);
            if (appVersionProxy == null) {
                break missingId;
            }

            id = ManualAddNavGraph.deviceIdText;
            // Like appVersionText, this lookup is typed as TextView, so this ID must point to a
            // text view in the layout.
            TextView deviceIdText = ViewBindings.findChildViewById(rootView, id);
            if (deviceIdText == null) {
                break missingId;
            }

            id = ManualAddNavGraph.deviceIdProxy;
            View deviceIdProxy = ViewBindings.findChildViewById(rootView, id);
            if (deviceIdProxy == null) {
                break missingId;
            }

            // Unlike the rows after it, settingsRow is not followed by a proxy lookup, so the
            // order here runs row, row, proxy.
            id = ManualAddNavGraph.settingsRow;
            View settingsRow = ViewBindings.findChildViewById(rootView, id);
            if (settingsRow == null) {
                break missingId;
            }

            id = ManualAddNavGraph.endUserGuideRow;
            View endUserGuideRow = ViewBindings.findChildViewById(rootView, id);
            if (endUserGuideRow == null) {
                break missingId;
            }

            id = ManualAddNavGraph.endUserGuideProxy;
            View endUserGuideProxy = ViewBindings.findChildViewById(rootView, id);
            if (endUserGuideProxy == null) {
                break missingId;
            }

            id = ManualAddNavGraph.troubleshootingRow;
            View troubleshootingRow = ViewBindings.findChildViewById(rootView, id);
            if (troubleshootingRow == null) {
                break missingId;
            }

            id = ManualAddNavGraph.troubleshootingProxy;
            View troubleshootingProxy = ViewBindings.findChildViewById(rootView, id);
            if (troubleshootingProxy == null) {
                break missingId;
            }

            id = ManualAddNavGraph.legalRow;
            View legalRow = ViewBindings.findChildViewById(rootView, id);
            if (legalRow == null) {
                break missingId;
            }

            id = ManualAddNavGraph.legalProxy;
            View legalProxy = ViewBindings.findChildViewById(rootView, id);
            if (legalProxy == null) {
                break missingId;
            }

            id = ManualAddNavGraph.privacyRow;
            View privacyRow = ViewBindings.findChildViewById(rootView, id);
            if (privacyRow == null) {
                break missingId;
            }

            id = ManualAddNavGraph.privacyProxy;
            View privacyProxy = ViewBindings.findChildViewById(rootView, id);
            if (privacyProxy == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new FragmentMoreBinding((LinearLayout) rootView, appVersionText, appVersionProxy, deviceIdText, deviceIdProxy, settingsRow, endUserGuideRow, endUserGuideProxy, troubleshootingRow, troubleshootingProxy, legalRow, legalProxy, privacyRow, privacyProxy);
        }
        // getResourceName gives the full package:type/name form of whichever ID failed, so the
        // message ends in id/ followed by the view's name.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so it reaches callers of bind and inflate without their
        // declaring it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
