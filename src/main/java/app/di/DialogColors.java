/*
 * Republishes three colour resource ids from the app's R class as constants in app.di; the private
 * constructor blocks instances.
 */
package app.di;

/**
 * Colours of dialog buttons and notifications.
 */
public final class DialogColors {
    private DialogColors() {
    }

    public static final int dialogPositive = com.evlerex.EvleRex_Protect.R.color.dialogPositive;
    public static final int dialogNegative = com.evlerex.EvleRex_Protect.R.color.dialogNegative;
    public static final int notificationColor = com.evlerex.EvleRex_Protect.R.color.notificationColor;
}
