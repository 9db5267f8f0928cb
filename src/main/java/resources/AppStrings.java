/*
 * Collects string resource ids for several screens in one class. Each id is copied from the
 * application's generated R class, so a deleted resource breaks compilation here. Fields keep the
 * resource names, so casing follows each resource, as with PUSH_CHOICE_ERROR. Some of these names
 * are also exported by other holder classes; those fields read the same R.string field, so they
 * always hold the same id.
 */
package resources;

/**
 * String resources of the main screen, accounts list, scanner, manual entry and sign-in requests.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int notification_permission_denied = com.evlerex.EvleRex_Protect.R.string.notification_permission_denied;
    public static final int notification_permission_rationale = com.evlerex.EvleRex_Protect.R.string.notification_permission_rationale;
    public static final int open_settings = com.evlerex.EvleRex_Protect.R.string.open_settings;
    public static final int search_hint = com.evlerex.EvleRex_Protect.R.string.search_hint;
    /**
     * accountAddedMessage and accountAddFailedMessage are separate resources, so the success and
     * failure texts change independently.
     */
    public static final int accountAddFailedMessage = com.evlerex.EvleRex_Protect.R.string.accountAddFailedMessage;
    public static final int accountAddedMessage = com.evlerex.EvleRex_Protect.R.string.accountAddedMessage;
    public static final int accountNameHint = com.evlerex.EvleRex_Protect.R.string.accountNameHint;
    public static final int accountNameLabel = com.evlerex.EvleRex_Protect.R.string.accountNameLabel;
    public static final int invalidSecretKeyMessage = com.evlerex.EvleRex_Protect.R.string.invalidSecretKeyMessage;
    /**
     * There are two separate overwrite sets, the overwriteDialog fields here and the overwrite
     * fields below, each backed by its own resource; editing one set's text leaves the other
     * unchanged.
     */
    public static final int overwriteDialogCancel = com.evlerex.EvleRex_Protect.R.string.overwriteDialogCancel;
    public static final int overwriteDialogConfirm = com.evlerex.EvleRex_Protect.R.string.overwriteDialogConfirm;
    public static final int overwriteDialogMessage = com.evlerex.EvleRex_Protect.R.string.overwriteDialogMessage;
    public static final int overwriteDialogTitle = com.evlerex.EvleRex_Protect.R.string.overwriteDialogTitle;
    public static final int secretKeyHint = com.evlerex.EvleRex_Protect.R.string.secretKeyHint;
    public static final int secretKeyLabel = com.evlerex.EvleRex_Protect.R.string.secretKeyLabel;
    /**
     * This reads the same R.string.cancel as res.R.string.cancel, so both holders give one id.
     */
    public static final int cancel = com.evlerex.EvleRex_Protect.R.string.cancel;
    /**
     * This is distinct from strings.AppStrings.ENROLLMENT_FAILED, which reads
     * R.string.ENROLLMENT_FAILED; they are two different R fields and so two different strings.
     */
    public static final int enrollmentFailed = com.evlerex.EvleRex_Protect.R.string.enrollmentFailed;
    public static final int overwriteConfirm = com.evlerex.EvleRex_Protect.R.string.overwriteConfirm;
    public static final int overwriteMessage = com.evlerex.EvleRex_Protect.R.string.overwriteMessage;
    public static final int overwriteTitle = com.evlerex.EvleRex_Protect.R.string.overwriteTitle;
    public static final int totpInvalid = com.evlerex.EvleRex_Protect.R.string.totpInvalid;
    public static final int totpSuccess = com.evlerex.EvleRex_Protect.R.string.totpSuccess;
    /**
     * These two use snake case, unlike most fields here, because each field mirrors its own
     * resource's name.
     */
    public static final int authentication_request_title = com.evlerex.EvleRex_Protect.R.string.authentication_request_title;
    public static final int request_failed_message = com.evlerex.EvleRex_Protect.R.string.request_failed_message;
    public static final int verification_request_title = com.evlerex.EvleRex_Protect.R.string.verification_request_title;
    public static final int biometricNotEnabledMessage = com.evlerex.EvleRex_Protect.R.string.biometricNotEnabledMessage;
    public static final int confirmApprove = com.evlerex.EvleRex_Protect.R.string.confirmApprove;
    public static final int confirmApproveSubtitle = com.evlerex.EvleRex_Protect.R.string.confirmApproveSubtitle;
    public static final int generalRequest = com.evlerex.EvleRex_Protect.R.string.generalRequest;
    public static final int logInRequestTitle = com.evlerex.EvleRex_Protect.R.string.logInRequestTitle;
    public static final int loginRequest = com.evlerex.EvleRex_Protect.R.string.loginRequest;
    public static final int passwordResetRequest = com.evlerex.EvleRex_Protect.R.string.passwordResetRequest;
    public static final int passwordResetRequestTitle = com.evlerex.EvleRex_Protect.R.string.passwordResetRequestTitle;
    public static final int requestApproved = com.evlerex.EvleRex_Protect.R.string.requestApproved;
    public static final int requestDenied = com.evlerex.EvleRex_Protect.R.string.requestDenied;
    public static final int requestTimeout = com.evlerex.EvleRex_Protect.R.string.requestTimeout;
    public static final int verificationApproveLabel = com.evlerex.EvleRex_Protect.R.string.verificationApproveLabel;
    public static final int verificationCodeLabel = com.evlerex.EvleRex_Protect.R.string.verificationCodeLabel;
    public static final int verificationDenyLabel = com.evlerex.EvleRex_Protect.R.string.verificationDenyLabel;
    /**
     * PUSH_CHOICE_ERROR must be referenced with this exact casing; a camel-case spelling names a
     * field that does not exist.
     */
    public static final int PUSH_CHOICE_ERROR = com.evlerex.EvleRex_Protect.R.string.PUSH_CHOICE_ERROR;
    /**
     * accountDeleteAlert and accountUnifiedDeleteAlert are separate resources, as are the
     * accountDeleted and accountDeleteFailed texts that follow.
     */
    public static final int accountDeleteAlert = com.evlerex.EvleRex_Protect.R.string.accountDeleteAlert;
    public static final int accountDeleteFailed = com.evlerex.EvleRex_Protect.R.string.accountDeleteFailed;
    public static final int accountDeleted = com.evlerex.EvleRex_Protect.R.string.accountDeleted;
    public static final int accountUnifiedDeleteAlert = com.evlerex.EvleRex_Protect.R.string.accountUnifiedDeleteAlert;
    /**
     * delete and codeCopied read the same R.string fields as res.R.string.delete and
     * res.R.string.codeCopied, so every holder gives the same id for them.
     */
    public static final int delete = com.evlerex.EvleRex_Protect.R.string.delete;
    public static final int codeCopied = com.evlerex.EvleRex_Protect.R.string.codeCopied;
    public static final int hiddenCode = com.evlerex.EvleRex_Protect.R.string.hiddenCode;
}
