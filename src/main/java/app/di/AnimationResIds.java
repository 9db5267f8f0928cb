/*
 * Gives three animation resource ids from the app's R class local names, in a holder that cannot
 * be instantiated.
 */
package app.di;

/**
 * Animations: activity transitions and the highlight of a setting.
 */
public final class AnimationResIds {
    private AnimationResIds() {
    }

    public static final int enterAnim = com.evlerex.EvleRex_Protect.R.anim.fade_in;
    public static final int exitAnim = com.evlerex.EvleRex_Protect.R.anim.fade_out;
    public static final int durtSettingsAnimation = com.evlerex.EvleRex_Protect.R.anim.highlight;
}
