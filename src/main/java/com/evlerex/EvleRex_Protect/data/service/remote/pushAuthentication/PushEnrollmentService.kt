/*
 * Runs the device side of a WebAuthn-style push enrollment and push transaction flow against a
 * remote enrollment API. For enrollment, it first fetches the server's creation options for a push
 * token. It then builds an attestation around the given EC public key, posts it to the finish link
 * from those options, and turns the reply into a pending account record. Later push events sign
 * the authenticator data followed by the client data hash with the stored key alias, and post the
 * assertion to the notification's finish link. The account's signCount carries state between
 * events and rises once per push event.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication

import app.crypto.model.AttestationObject
import app.crypto.model.AuthKeyPayload
import app.crypto.model.AuthenticatorData
import app.crypto.model.EcPublicKey
import app.db.entity.AccountPushEntity
import app.db.entity.DeviceInfoEntity
import app.log.AppLogger
import app.network.push.EnrollmentApi
import app.notification.parse.BaseNotification
import app.security.prefs.SecureKeyService

import com.evlerex.EvleRex_Protect.data.service.model.EnrollmentCredential
import com.evlerex.EvleRex_Protect.data.service.model.EnrollmentRequestBody
import com.evlerex.EvleRex_Protect.data.service.model.EnrollmentResponse
import com.evlerex.EvleRex_Protect.data.service.model.PushTransactionBody
import com.evlerex.EvleRex_Protect.data.service.model.PushTransactionPublicKey
import com.evlerex.EvleRex_Protect.data.service.model.PushTransactionResponse
import com.evlerex.EvleRex_Protect.data.service.model.WebAuthnResponse
import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfo
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PushNotificationAction
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PushReplyOption
import com.evlerex.EvleRex_Protect.domain.model.ActivationState
import com.evlerex.core_android.base.BaseService
import com.evlerex.core_android.domain.model.webauthn.ClientDataJSON
import com.evlerex.core_android.domain.model.webauthn.ClientDataJSON.WebAuthnMethod
import com.evlerex.core_android.extensions.toBase64Url

/**
 * Every remote call goes through makeCall inherited from BaseService, and its result is checked
 * with isSuccessful before any body is read.
 */
class PushEnrollmentService(
    private val pushEnrollmentInterface: EnrollmentApi,
) : BaseService() {
    /**
     * Returns the response body only when makeCall produced a response and isSuccessful accepts
     * it; otherwise it logs the failure and returns null, and the body itself may also be null.
     */
    suspend fun getPushEnrollmentDetails(pushToken: String): WebAuthnResponse? {
        AppLogger.logInfo("PUSH_Enrollment - Post_Initiate_Enrollment: Call Get Push Enrollment Details API")
        val webAuthnResponse =
            makeCall {
                pushEnrollmentInterface.getWebAuthnResponse(pushToken)
            }
        if (webAuthnResponse != null && isSuccessful(webAuthnResponse)) {
            return webAuthnResponse.body()
        } else {
            AppLogger.logInfo("PUSH_Enrollment - Post_Initiate_Enrollment: Get Push Enrollment Details API failed")
            return null
        }
    }

    /**
     * Returns null when the details fetch fails, when the finish post fails, or when the finish
     * reply has no body; no account record is built in those cases.
     */
    suspend fun postInitiateEnrollment(
        pushToken: String,
        keyPair: EcPublicKey,
        deviceToken: String,
        pushDevice: DeviceInfoEntity,
    ): AccountPushEntity? {
        val getEnrollmentDetailsResponse = getPushEnrollmentDetails(pushToken) ?: return null
        AppLogger.logInfo("PUSH_Enrollment - Post_Initiate_Enrollment: Get Push Enrollment Details API Succeeded")

        val authKeyPayload =
            AuthKeyPayload(
                keyPair,
            )
        // The rpId comes from the server's creation options, so the attestation names the same
        // relying party that the stored account later records.
        val authenticatorData =
            AuthenticatorData(
                rpId = getEnrollmentDetailsResponse.publicKey.rp.id,
                attestedCredentialKey =
                    authKeyPayload,
            )
        val attestationObject = AttestationObject(authenticatorData)
        // One base64url key id serves as id, rawId and the stored credentialId, so later
        // assertions in postPushEvent refer to the credential registered here.
        val credentialIdAndKeyId = keyPair.keyIdBytes().toBase64Url()
        // The client data pairs the push token, used as the request URL, with the server's
        // challenge and the CREATE type.
        val postInitiateEnrollmentRequestBody =
            EnrollmentRequestBody(
                device = DeviceInfo.fromEntity(pushDevice),
                credential =
                    EnrollmentCredential(
                        id = credentialIdAndKeyId,
                        rawId = credentialIdAndKeyId,
                        response =
                            EnrollmentResponse(
                                attestationObject = attestationObject.encodeToString(),
                                clientDataJSON =
                                    ClientDataJSON(
                                        detailRequestUrl = pushToken,
                                        challenge = getEnrollmentDetailsResponse.publicKey.challenge,
                                        type = WebAuthnMethod.CREATE,
                                    ).encoded,
                            ),
                    ),
                deviceToken = deviceToken,
            )

        AppLogger.logInfo("PUSH_Enrollment - Post_Initiate_Enrollment: Call Post Initiate Enrollment API")
        val resp =
            makeCall {
                // The enrollment is posted to the finish link taken from the details response, not
                // to a fixed endpoint.
                pushEnrollmentInterface.postEnrollmentRequest(
                    getEnrollmentDetailsResponse._links.finish,
                    postInitiateEnrollmentRequestBody,
                )
            }
        if (resp != null && isSuccessful(resp)) {
            val postInitiateEnrollmentResponse = resp.body() ?: return null
            AppLogger.logInfo("PUSH_Enrollment - Post_Initiate_Enrollment: Post Initiate Enrollment API Call Succeeded")
            // The record starts as PENDING with signCount 0; only a successful postPushEvent moves
            // it to ACTIVATED. The unenroll and update-device links come from the enrollment
            // reply, while the account, email and user fields come from the earlier options.
            return AccountPushEntity(
                accountId = getEnrollmentDetailsResponse.publicKey.user.id,
                accountName = getEnrollmentDetailsResponse.publicKey.rp.name,
                pushUri = pushToken,
                activation = ActivationState.PENDING,
                credentialId = credentialIdAndKeyId,
                email = getEnrollmentDetailsResponse.publicKey.user.name,
                deviceInformationId = pushDevice.id,
                deviceToken = deviceToken,
                publicKey = keyPair.encodeUncompressedPoint(),
                rpId = getEnrollmentDetailsResponse.publicKey.rp.id,
                signCount = 0,
                unEnrollUrl = postInitiateEnrollmentResponse._links.unenroll,
                updateDeviceUrl = postInitiateEnrollmentResponse._links.updateDevice,
                username = getEnrollmentDetailsResponse.publicKey.user.displayName,
                keyAlias = keyPair.alias,
            )
        } else {
            return null
        }
    }

    /**
     * Returns the same accountPush instance, changed in place, together with whether the finish
     * call succeeded, so the caller must persist the returned entity to keep the new counter and
     * state.
     */
    suspend fun postPushEvent(
        notification: BaseNotification,
        accountPush: AccountPushEntity,
        secureKeyService: SecureKeyService,
        replyOption: PushReplyOption = PushReplyOption.ACCEPT,
        usedBiometric: Boolean = false,
    ): Pair<AccountPushEntity, Boolean> {
        val rpId = notification.publicKey.rpId
        // Signs with one above the stored count; for example, a stored 4 is signed as 5, and the
        // increment near the end then stores 5, matching what was signed.
        val signCount = accountPush.signCount + 1
        // The extension echoes the notification's action type and the chosen reply option, so the
        // signed data records how the user answered.
        val extensions =
            hashMapOf(
                "evlerex_pushtx" to
                    hashMapOf(
                        "type" to notification.publicKey.extensions.evlerex_pushtx.type.action,
                        "reply" to replyOption.value,
                    ),
            )

        // The arguments are positional, so their order must follow the AuthenticatorData
        // constructor.
        val authenticatorData =
            AuthenticatorData(
                rpId,
                extensions,
                signCount,
                usedBiometric,
                null,
            )
        // The GET type marks this as an assertion, in contrast to the CREATE type used during
        // enrollment.
        val clientDataJSON =
            ClientDataJSON(
                detailRequestUrl = notification._links.finish,
                challenge = notification.publicKey.challenge,
                type = WebAuthnMethod.GET,
            )

        // The signed payload is the authenticator data followed by the client data hash
        val authPayload = authenticatorData.bytes + clientDataJSON.hash

        // Signs with the private key stored under the alias saved at enrollment; the payload must
        // be built in exactly this order.
        val signature =
            secureKeyService.sign(
                accountPush.keyAlias,
                authPayload,
                false,
                null,
            )

        // When sign returns null, the signature field is sent as an empty string and the request
        // is still posted.
        val finishBody =
            PushTransactionBody(
                publicKey =
                    PushTransactionPublicKey(
                        id = accountPush.credentialId,
                        rawId = accountPush.credentialId,
                        response =
                            PushTransactionResponse(
                                authenticatorData = authenticatorData.bytes.toBase64Url(),
                                clientDataJSON = clientDataJSON.encoded,
                                signature = signature?.toBase64Url() ?: "",
                                userHandle = accountPush.accountId,
                            ),
                        type = "public-key",
                    ),
            )
        // The action type only selects which log messages are written; the request is the same for
        // activation and authentication.
        if (notification.publicKey.extensions.evlerex_pushtx.type.action == PushNotificationAction.ACTIVATION.action) {
            AppLogger.logInfo("PUSH_Enrollment - Account_activation: Call Post Push Enrollment API")
        } else {
            AppLogger.logInfo("Authentication: Call finish Authentication Process API")
        }
        val finishResult =
            makeCall {
                pushEnrollmentInterface.postPushTransaction(
                    notification._links.finish,
                    finishBody,
                )
            }

        // Any successful finish sets ACTIVATED, whether the action was activation or an ordinary
        // authentication.
        if (isSuccessful(finishResult)) {
            if (notification.publicKey.extensions.evlerex_pushtx.type.action == PushNotificationAction.ACTIVATION.action) {
                AppLogger.logInfo("PUSH_Enrollment - Account_activation: Post Push Enrollment API succeeded")
            } else {
                AppLogger.logInfo("Authentication: finish Authentication Process API succeeded")
            }
            accountPush.activation = ActivationState.ACTIVATED
        } else {
            if (notification.publicKey.extensions.evlerex_pushtx.type.action == PushNotificationAction.ACTIVATION.action) {
                AppLogger.logInfo("PUSH_Enrollment - Account_activation: Post Push Enrollment API failed")
            } else {
                AppLogger.logInfo("Authentication: finish Authentication Process API failed")
            }
        }
        // The counter advances whether or not the call succeeded; for example, a failed post
        // signed at 5 still stores 5, so the next event signs 6.
        accountPush.signCount = accountPush.signCount + 1
        // isSuccessful is evaluated again on the same finishResult to produce the returned flag.
        return Pair(accountPush, isSuccessful(finishResult))
    }
}
