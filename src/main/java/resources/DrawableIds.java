/*
 * Re-exports the ic_totp_hidden and ic_totp_visible drawable ids from the application's R class
 * unchanged.
 */
package resources;

/**
 * Icons of the show/hide codes menu item.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int ic_totp_hidden = com.evlerex.EvleRex_Protect.R.drawable.ic_totp_hidden;
    public static final int ic_totp_visible = com.evlerex.EvleRex_Protect.R.drawable.ic_totp_visible;
}
