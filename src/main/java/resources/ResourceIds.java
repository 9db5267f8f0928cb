/*
 * Re-exports the actionUnifiedAccountDetailsToEditName and actionUnifiedAccountDetailsDismiss ids
 * from the application's R.id class unchanged.
 */
package resources;

/**
 * Actions from the unified account details.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int actionUnifiedAccountDetailsToEditName = com.evlerex.EvleRex_Protect.R.id.actionUnifiedAccountDetailsToEditName;
    public static final int actionUnifiedAccountDetailsDismiss = com.evlerex.EvleRex_Protect.R.id.actionUnifiedAccountDetailsDismiss;
}
