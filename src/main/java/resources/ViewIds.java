/*
 * Re-exports destination, view and menu-item ids from the application's R.id class. All of them
 * live in the one R.id namespace, where each name gets its own value, so no two of these fields
 * are equal, and comparing an id against them picks out at most one.
 */
package resources;

/**
 * Ids the main screen checks: destinations of the main graph, its views and menu items.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int accounts_fragment = com.evlerex.EvleRex_Protect.R.id.accounts_fragment;
    public static final int requests_fragment = com.evlerex.EvleRex_Protect.R.id.requests_fragment;
    public static final int about_fragment = com.evlerex.EvleRex_Protect.R.id.about_fragment;
    public static final int progress_fragment = com.evlerex.EvleRex_Protect.R.id.progress_fragment;
    public static final int terms_of_service_fragment = com.evlerex.EvleRex_Protect.R.id.terms_of_service_fragment;
    public static final int add_account_faq_fragment = com.evlerex.EvleRex_Protect.R.id.add_account_faq_fragment;
    public static final int camera_permission_fragment = com.evlerex.EvleRex_Protect.R.id.camera_permission_fragment;
    public static final int whats_new_fragment = com.evlerex.EvleRex_Protect.R.id.whats_new_fragment;
    public static final int scan_fragment = com.evlerex.EvleRex_Protect.R.id.scan_fragment;
    public static final int account_detail_fragment = com.evlerex.EvleRex_Protect.R.id.account_detail_fragment;
    public static final int manual_entry_fragment = com.evlerex.EvleRex_Protect.R.id.manual_entry_fragment;
    public static final int home_fragment = com.evlerex.EvleRex_Protect.R.id.home_fragment;
    public static final int nav_host_fragment = com.evlerex.EvleRex_Protect.R.id.nav_host_fragment;
    public static final int bottom_nav_view = com.evlerex.EvleRex_Protect.R.id.bottom_nav_view;
    /**
     * A menu item's getItemId() returns one of these two only if the inflated menu declares an
     * item with that id.
     */
    public static final int action_search = com.evlerex.EvleRex_Protect.R.id.action_search;
    public static final int action_totp = com.evlerex.EvleRex_Protect.R.id.action_totp;
}
