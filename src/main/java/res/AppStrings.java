/*
 * Re-exports the two link-text string ids from the application's R class under the same names.
 */
package res;

/**
 * The two link texts of the terms and privacy screen.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int legalLinkText = com.evlerex.EvleRex_Protect.R.string.legalLinkText;
    public static final int privacyLinkText = com.evlerex.EvleRex_Protect.R.string.privacyLinkText;
}
