/*
 * Republishes two colour resource ids from the app's R class as constants in app.di; nothing here
 * selects between them.
 */
package app.di;

/**
 * Colour resources of the TOTP progress: the normal one and the one shown while the code runs out.
 */
public final class ColorResources {
    private ColorResources() {
    }

    public static final int colorNormal = com.evlerex.EvleRex_Protect.R.color.progressNormal;
    public static final int colorExpiring = com.evlerex.EvleRex_Protect.R.color.progressExpiring;
}
