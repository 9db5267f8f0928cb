/*
 * Exposes the generated style id AppTheme_splash under the shorter name splash.
 */
package resources;

/**
 * Launch theme below API 31.
 */
public final class AppTheme {
    private AppTheme() {
    }

    public static final int splash = com.evlerex.EvleRex_Protect.R.style.AppTheme_splash;
}
