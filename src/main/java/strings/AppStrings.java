/*
 * Re-exports R.string.ENROLLMENT_FAILED, which is a different resource from
 * resources.AppStrings.enrollmentFailed.
 */
package strings;

/**
 * String resources of push enrollment.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int ENROLLMENT_FAILED = com.evlerex.EvleRex_Protect.R.string.ENROLLMENT_FAILED;
}
