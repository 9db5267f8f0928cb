/*
 * Republishes three drawable resource ids from the app's R class as app.di constants; the private
 * constructor blocks instances, so only the static fields are used.
 */
package app.di;

/**
 * Drawables of notifications and of the verification request.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int notificationIcon = com.evlerex.EvleRex_Protect.R.drawable.ic_notification;
    public static final int verificationLeftIcon = com.evlerex.EvleRex_Protect.R.drawable.ic_verification_left;
    public static final int verificationRightIcon = com.evlerex.EvleRex_Protect.R.drawable.ic_verification_right;
}
