/*
 * Sends the user's approve or deny answer to a push sign-in or verification request and saves the
 * account that comes back. Both reply methods first find the stored push account whose relying
 * party and credential ids match the notification. They then post the reply through the enrollment
 * service, write the returned account to the database and return the service's success flag. A
 * missing match or malformed notification JSON yields false, and no reply is posted. The other
 * methods pass device lock, biometric and education-flag checks through to their helpers.
 */
package com.evlerex.EvleRex_Protect.data.repository

import android.content.Context
import app.account.dao.AccountDao
import app.auth2.PushAuthentication
import app.auth2.PushModel
import app.auth2.PushVerification
import app.db.entity.AccountPushEntity
import app.lock.LockStateChecker
import app.log.AppLogger
import app.notification.parse.BaseNotification
import app.prefs.BiometricEducationPrefs
import app.security.prefs.SecureKeyService
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.evlerex.EvleRex_Protect.data.service.remote.notification.AuthenticationNotification
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PushReplyOption
import com.evlerex.EvleRex_Protect.data.service.remote.notification.VerificationNotification
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushEnrollmentService

class PushNotificationRepository(
    private val accountDao: AccountDao,
    private val pushEnrollmentService: PushEnrollmentService,
    private val secureKeyService: SecureKeyService,
    private val biometricEducationSharedPreferences: BiometricEducationPrefs
) {
    suspend fun finishPushApproval(
        approval: Boolean,
        pushModel: PushModel,
        gson: Gson,
        withBiometrics: Boolean
    ): Boolean {

        try {
            // Stays empty when pushModel is neither PushAuthentication nor PushVerification, and
            // the parse below then reads it as a verification.
            var json = ""
            if (pushModel is PushAuthentication) {
                AppLogger.logInfo("Authentication: Finish Push Approval with ${if (approval) "Approve" else "Deny"}")
                json = pushModel.remoteNotificationString
            } else if (pushModel is PushVerification) {
                AppLogger.logInfo("Verification: Finish Push Approval with ${if (approval) "Confirm" else "Ignore"}")
                json = pushModel.remoteNotificationString
            }

            // The target class follows the pushModel type, so anything that is not a
            // PushAuthentication is parsed as a VerificationNotification.
            val notification = gson.fromJson(
                json,
                when (pushModel) {
                    is PushAuthentication -> AuthenticationNotification::class.java
                    else -> VerificationNotification::class.java
                }
            )

            // Without a matching stored account, nothing is sent to the server and the call
            // reports failure.
            val pushAccount = getMatchingPushAccountFromNotification(notification)
                ?: return false

            // An approval maps to ACCEPT and anything else to DENY; the result's first value is
            // the account to save and its second is the success flag returned to the caller.
            val result = pushEnrollmentService.postPushEvent(
                notification,
                pushAccount,
                secureKeyService,
                if (approval) PushReplyOption.ACCEPT else PushReplyOption.DENY,
                withBiometrics
            )

            // Store the account returned with the push reply.
            accountDao.updatePushAccounts(listOf(result.first))

            return result.second
        } catch (err: JsonSyntaxException) {
            AppLogger.logErrorWithThrowable(err, "PushNotificationRepository::finishPushApproval")
            return false
        }
    }

    // Replies to an already parsed notification without reading push details.
    suspend fun finishPushApprovalWithoutDetails(
        approval: Boolean,
        notification: BaseNotification,
        gson: Gson,
        withBiometrics: Boolean
    ): Boolean {
        try {
            val pushAccount = getMatchingPushAccountFromNotification(notification)
                ?: return false

            val result = pushEnrollmentService.postPushEvent(
                notification,
                pushAccount,
                secureKeyService,
                if (approval) PushReplyOption.ACCEPT else PushReplyOption.DENY,
                withBiometrics
            )

            // Store the account returned with the push reply.
            accountDao.updatePushAccounts(listOf(result.first))

            return result.second
        } catch (err: JsonSyntaxException) {
            // Logged under the same tag as finishPushApproval, so the log alone does not show
            // which of the two methods failed.
            AppLogger.logErrorWithThrowable(err, "PushNotificationRepository::finishPushApproval")
            return false
        }
    }

    fun isBiometricUnavailable(context: Context): Boolean = LockStateChecker.isBiometricUnavailable(context)

    fun isBiometricEnrolled(context: Context) = LockStateChecker.isBiometricReady(context)

    fun isDeviceSecure(context: Context) = LockStateChecker.isDeviceSecure(context)

    fun isBiometricEducationShown(context: Context) = biometricEducationSharedPreferences.isBiometricEducationShown(context)

    fun setBiometricEducationShown(context: Context) {
        // Always stores true; nothing in this class clears the flag again.
        biometricEducationSharedPreferences.setBiometricEducationShown(context, true)
    }

    suspend fun getMatchingPushAccountFromNotification(
        notification: BaseNotification
    ): AccountPushEntity? {
        // The query gets every credential id listed in the notification's allowCredentials. When
        // several accounts match, only the first one returned is used, and an empty result gives
        // null.
        return accountDao.getPushAccountsByRpIdAndCredentialIds(
            notification.publicKey.rpId,
            notification.publicKey.allowCredentials.map { it.id })
            .firstOrNull()
    }
}
