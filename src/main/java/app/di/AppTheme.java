/*
 * Republishes two dialog style resource ids from the app's R class as constants in app.di.
 */
package app.di;

/**
 * Styles of the sign-in request dialogs.
 */
public final class AppTheme {
    private AppTheme() {
    }

    public static final int DialogStyle = com.evlerex.EvleRex_Protect.R.style.AppTheme_DialogStyle;
    public static final int FULL_SCREEN_DIALOG_THEME = com.evlerex.EvleRex_Protect.R.style.AppTheme_FullScreenDialog;
}
