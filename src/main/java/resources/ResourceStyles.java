/*
 * Re-exports R.style.AppTheme; the splash variant is held in the AppTheme class.
 */
package resources;

/**
 * Style of the What's new dialog.
 */
public final class ResourceStyles {
    private ResourceStyles() {
    }

    public static final int AppTheme = com.evlerex.EvleRex_Protect.R.style.AppTheme;
}
