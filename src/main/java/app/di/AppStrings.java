/*
 * Gives string resource ids from the app's R class constant names that callers use instead. The
 * private constructor keeps the class from being instantiated.
 */
package app.di;

/**
 * String resources read by the row holders, text helpers, notifications and rename.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int halvedText = com.evlerex.EvleRex_Protect.R.string.halvedText;
    public static final int approveRequest = com.evlerex.EvleRex_Protect.R.string.approveRequest;
    public static final int denyRequest = com.evlerex.EvleRex_Protect.R.string.denyRequest;
    /**
     * These two keep their upper-case resource names exactly as they appear in R.
     */
    public static final int NAME_UPDATED = com.evlerex.EvleRex_Protect.R.string.NAME_UPDATED;
    public static final int NAME_UPDATE_FAILED = com.evlerex.EvleRex_Protect.R.string.NAME_UPDATE_FAILED;
    public static final int codeCopied = com.evlerex.EvleRex_Protect.R.string.codeCopied;
    public static final int notRootedObscuredCode = com.evlerex.EvleRex_Protect.R.string.notRootedObscuredCode;
}
