package com.evlerex.EvleRex_Protect.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.auth2.PushAuthentication
import app.auth2.PushVerification
import app.auth2.TotpUriParser
import app.account.dao.AccountDao
import app.db.entity.AccountPushEntity
import app.db.entity.AccountPushWithDeviceInfo
import app.db.entity.AccountTotpEntity
import app.support.TotpCodeRefresher
import app.log.AppLogger
import app.notification.parse.ActivationNotification
import app.notification.parse.BaseNotification
import app.notification.parse.NotificationParser
import app.prefs.TotpStatePrefs
import app.security.prefs.SecureKeyService
import app.totp.getDecodedIssuer
import app.totp.getEmailIssuerLabel
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.evlerex.EvleRex_Protect.core.exceptions.InvalidAccountTotpParsingException
import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService
import com.evlerex.EvleRex_Protect.data.service.model.PushEndpoint
import com.evlerex.EvleRex_Protect.data.service.model.PushEndpoints
import com.evlerex.EvleRex_Protect.data.service.remote.PushVerificationService
import com.evlerex.EvleRex_Protect.data.service.remote.config.ConfigService
import com.evlerex.EvleRex_Protect.data.service.remote.deleteaccount.DeleteAccountService
import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfo
import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfoService
import com.evlerex.EvleRex_Protect.data.service.remote.notification.AuthenticationNotification
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PendingAuth
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PendingAuthorizations
import com.evlerex.EvleRex_Protect.data.service.remote.notification.VerificationNotification
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushAuthenticationService
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushEnrollmentService
import com.evlerex.EvleRex_Protect.data.service.remote.totp.TotpService
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel
import com.evlerex.core_android.extensions.insertCharAt
import com.evlerex.core_android.extensions.toBase64Url
import com.evlerex.core_android.extensions.toHex
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.decodeHex
import java.net.URL

/**
 * Coordinates the DAO with the push, TOTP, config and device services. New rows of either type get
 * a sortOrder one past the highest stored one.
 */
class AccountRepository(
    private val accountDao: AccountDao,
    private val accountTotpParser: TotpUriParser,
    private val notificationParser: NotificationParser,
    private val pushEnrollmentService: PushEnrollmentService,
    private val deviceInfoService: DeviceInfoService,
    internal val secureKeyService: SecureKeyService,
    internal val configService: ConfigService,
    private val notificationMessagingService: NotificationMessagingService,
    private val totpStateSharedPreferences: TotpStatePrefs,
    private val pushAuthenticationService: PushAuthenticationService,
    private val deleteAccountService: DeleteAccountService,
    private val totpGenerator: TotpCodeRefresher,
    private val pushVerificationService: PushVerificationService,
    internal val totpService: TotpService
) {

    /**
     * This private mutable live data is utilized to hold the current search query
     * within the account repository.
     */
    private var searchQuery = MutableLiveData("")

    private suspend fun parseAndAddPushAccount(barcode: String): AddAccountScannerViewModel.Companion.ScannerResult =
        try {
            val randomKeyAlias = secureKeyService.newRandomAlias()
            // The same random alias is passed into the device info entity.
            val deviceInfo = deviceInfoService.collectDeviceInfo().toEntity(randomKeyAlias)
            val pubKeyParts = secureKeyService.generateKeyParts()
            // The device token is only requested when key generation produced parts, so a failed
            // key generation makes no token request.
            val fcmToken = if (pubKeyParts != null) notificationMessagingService.getDeviceToken() else null

            if (pubKeyParts != null && fcmToken != null) {
                // Replace Scheme With https Scheme
                val scannedUrl = barcode.replace("jcauth://", "https://")

                //Post Initiate Enrollment
                val accountPushEntity = pushEnrollmentService.postInitiateEnrollment(
                    scannedUrl,
                    pubKeyParts,
                    fcmToken,
                    deviceInfo
                )

                if (accountPushEntity != null) {
                    // Nothing is stored until the server returns an entity, so a failed enrollment
                    // leaves no device info or account row. Device info is written before the
                    // account row.
                    accountDao.insertDeviceInfo(deviceInfo)  //Add Device Info into DB
                    AppLogger.logInfo("PUSH_Enrollment - Post_Initiate_Enrollment: Device Info added to DB")
                    // New accounts go one past the highest sortOrder. For example, with orders up to
                    // 3 the new one gets sortOrder 4.
                    accountPushEntity.sortOrder = accountDao.getMaxSortOrder().plus(1)
                    accountDao.insertPushAccount(accountPushEntity)
                    AppLogger.logInfo("PUSH_Enrollment - Post_Initiate_Enrollment: Push Account Added to DB with Pending Activation Status")
                    AddAccountScannerViewModel.Companion.ScannerResult.PUSH_SUCCESS.apply {
                        accountId = accountPushEntity.accountId
                    }
                } else {
                    AddAccountScannerViewModel.Companion.ScannerResult.PUSH_FAIL
                }
            } else {
                AddAccountScannerViewModel.Companion.ScannerResult.PUSH_FAIL
            }
        } catch (error: Throwable) {
            AppLogger.logErrorWithThrowable(
                error,
                "AccountRepository::parseAndAddPushAccount"
            )
            AddAccountScannerViewModel.Companion.ScannerResult.PUSH_FAIL
        }

    /**
     * Maps the base64url alphabet to standard base64 ("_" to "/", "-" to "+"), decodes it and
     * returns the bytes as hex. Returns "" when decoding yields null.
     */
    private fun decodeBase64UrlToHex(base64Url: String): String {
        val base64 = base64Url.replace("_", "/").replace("-", "+")
        val paddingNeeded = 4 - base64.length % 4
        base64.insertCharAt(paddingNeeded, '=')
        return base64.decodeBase64()?.toByteArray()?.toHex() ?: ""
    }

    /**
     * Pending authorizations carry the credential id as hex, while accounts store it base64url. It
     * is converted back before the lookup, which makes this the inverse of the conversion in
     * getPendingAuthorizations. Only the credential id is matched here; rpId is not checked,
     * unlike findMatchingPushAccountForNotification.
     */
    private suspend fun findPushAccountByCredentialId(pendingAuth: PendingAuth): AccountPushEntity? {
        var credId = pendingAuth.credentialId.decodeHex()
        val base64UrlCredentialId = credId.toByteArray().toBase64Url()
        return accountDao.getPushAccountsByCredentialId(base64UrlCredentialId).firstOrNull()

    }

    /**
     * The LiveData instance containing the updated list of push accounts.
     * This property provides an observable stream of PushAccount data that can be observed
     * to detect changes in the database.
     *
     * @return The LiveData instance holding the list of push accounts.
     */
    val pushAccountsLiveData
        get() = accountDao.observePushAccounts().map(AccountPushListMapper)

    /**
     * Returns a LiveData instance containing the current search query.
     *
     * @return The LiveData instance with the search query string.
     * @see [getSearchQuery]
     */
    fun getSearchQuery(): LiveData<String> = searchQuery

    /**
     * Extracts the host part from the URL of the given push account.
     *
     * @param pushAccount The push account whose URL the host is taken from.
     * @return The host part of the URL, or an empty string if the URL cannot be parsed.
     */
    fun getHostFromUrl(pushAccount: AccountPushEntity): String {
        return try {
            val url = URL(pushAccount.pushUri)
            url.host
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The LiveData instance containing the updated list of TOTP accounts.
     * This property provides an observable stream of TotpAccount data that can be observed
     * to detect changes in the database.
     *
     * @return The LiveData instance holding the list of TOTP accounts.
     */
    val totpAccountsLiveData
        get() = accountDao.observeTotpAccounts().map(AccountTotpListMapper)

    /**
     * Determines whether the TOTP state is enabled based on the given context.
     *
     * @param context The context used to determine the TOTP state.
     * @return `true` if the TOTP state is enabled, `false` otherwise.
     * @see [isTotpStateEnabled]
     */
    fun isTotpStateEnabled(context: Context): Boolean =
        totpStateSharedPreferences.loadTotpState(context)

    /**
     * Contains the user's TOTP State, e.g. ON / OFF
     */
    val totpStateLiveData: LiveData<Boolean>
        get() = totpStateSharedPreferences.getState()

    fun groupPushEndpointsByUrl(pushEndpoints: List<PushEndpoint>): ArrayList<PushEndpoints> {
        val groupedByUrl = pushEndpoints.groupBy { it.url }

        val pushEndpointsList = ArrayList<PushEndpoints>()
        for ((url, endpointsForUrl) in groupedByUrl) {
            val pushEndpoints = PushEndpoints(endpointsForUrl)
            pushEndpoints.url = "https://$url/userconsole/auth/push/pending"
            pushEndpointsList.add(pushEndpoints)
        }
        return pushEndpointsList
    }


    suspend fun handleAccountActivation(activationNotification: ActivationNotification): Boolean {
        AppLogger.logInfo("PUSH_Enrollment - Account_activation: Start Account Activation")
        val matchingAccount: AccountPushEntity =
            findMatchingPushAccountForNotification(activationNotification)
                ?: return false
        val push = pushEnrollmentService.postPushEvent(
            activationNotification,
            matchingAccount,
            secureKeyService
        )

        // sortOrder is recomputed at activation as one past the highest sortOrder, so the activated
        // account is not kept at its enrollment position.
        push.first.sortOrder = accountDao.getMaxSortOrder().plus(1)
        accountDao.insertPushAccount(push.first)
        // The stored entity comes from the service response, and the returned flag is the
        // service's second value, not the result of the insert.
        return push.second
    }

    suspend fun handleAuthAttempt(authenticationNotification: AuthenticationNotification): PushAuthentication? {
        AppLogger.logInfo("Authentication: Start Authentication Process")
        val matchingAccount = findMatchingPushAccountForNotification(authenticationNotification)
            ?: return null
        return pushAuthenticationService.getPushAuthSessionDetails(
            matchingAccount,
            authenticationNotification,
            secureKeyService
        )
    }

    /**
     * Activation results are discarded, so activation always yields null here. Authentication
     * yields PushAuthentication? and verification PushVerification?. The checks are separate ifs,
     * so for a type matching several, the last assignment wins.
     */
    suspend fun handleParsedPushNotification(parsedPushNotification: BaseNotification): Any? {
        var pushChallenge: Any? = null
        if (parsedPushNotification is ActivationNotification) {
            AppLogger.logInfo("Notification: Parsed Notification is for Activation")
            handleAccountActivation(
                parsedPushNotification
            )
        }
        if (parsedPushNotification is AuthenticationNotification) {
            AppLogger.logInfo("Notification: Parsed Notification is for Authentication")
            pushChallenge = handleAuthAttempt(
                parsedPushNotification
            )
        }
        if (parsedPushNotification is VerificationNotification) {
            AppLogger.logInfo("Notification: Parsed Notification is for Verification")
            pushChallenge = handleVerificationAttempt(
                parsedPushNotification
            )
        }
        return pushChallenge
    }

    suspend fun handlePendingAuth(pendingAuth: PendingAuth): PushAuthentication? {
        AppLogger.logInfo("Authentication: Start Authentication Process For Pending Auth")
        val matchingAccount = findPushAccountByCredentialId(pendingAuth)
        return matchingAccount?.let {
            pushAuthenticationService.getPendingAuthDetails(
                it, pendingAuth, secureKeyService
            )
        } ?: null
    }

    suspend fun handleRemoteMessage(remoteMessage: RemoteMessage): Any? {
        return notificationParser.parseMessage(remoteMessage)?.let {
            AppLogger.logInfo("Notification: Notification parsed Successfully")
            handleParsedPushNotification(it)
        }
    }

    /**
     * The bundle's "_links" and "publicKey" strings go to the parser. Null from the parser gives
     * null here without handling.
     */
    suspend fun handleBundleNotification(bundle: Bundle): Any? {
        return notificationParser.parseNotification(
            bundle.getString("_links"), bundle.getString("publicKey")
        )
            ?.let { handleParsedPushNotification(it) }
    }

    suspend fun updateDevices(newFcmToken: String): Boolean =
        handleUpdateDevices(newFcmToken)

    /**
     * Only accounts whose token or tracked device fields differ are sent. Returns true when
     * nothing changed or every changed account updated. One failure does not stop the loop.
     */
    suspend fun handleUpdateDevices(newFcmToken: String): Boolean {
        var isAllUpdateSuccess = true
        val newDeviceInfo = deviceInfoService.collectDeviceInfo()
        val accountsWithDeviceInfo = accountDao.getAllPushAccountsWithDeviceInfo()
        accountsWithDeviceInfo.forEach { accountPushWithDeviceInfo ->
            if (isDeviceInfoChanged(accountPushWithDeviceInfo, newFcmToken, newDeviceInfo)) {
                // The new token is set on the in-memory entity before the remote call, so
                // updateDeviceInfoForAccount sees it. The stored token is only written on success.
                accountPushWithDeviceInfo.accountPushEntity.deviceToken = newFcmToken

                val updatedDeviceInfo = deviceInfoService.updateDeviceInfoForAccount(
                    accountPushWithDeviceInfo, newDeviceInfo, secureKeyService, Gson()
                )

                if (updatedDeviceInfo != null) {
                    accountDao.updatePushDeviceToken(
                        newFcmToken, accountPushWithDeviceInfo.accountPushEntity.accountId
                    )
                    // Store the updated device info for this account
                    accountDao.updateDeviceInfo(
                        updatedDeviceInfo.toEntity(
                            accountPushWithDeviceInfo.accountPushEntity.deviceInformationId
                        )
                    )
                } else {
                    // On failure the stored token and device info stay unchanged, so
                    // isDeviceInfoChanged still reports a difference and the next call retries
                    // this account. The remaining accounts are still processed.
                    isAllUpdateSuccess = false
                }
            }
        }

        return isAllUpdateSuccess
    }

    suspend fun handleVerificationAttempt(verificationNotification: VerificationNotification): PushVerification? {
        AppLogger.logInfo("Verification: Start Verification Process")
        val matchingAccount: AccountPushEntity? =
            findMatchingPushAccountForNotification(verificationNotification)
        return matchingAccount?.let {
            pushVerificationService.getPushVerificationSessionDetails(
                it, verificationNotification, secureKeyService
            )
        } ?: null
    }

    suspend fun initiatePushEnrollment(barcode: String): AddAccountScannerViewModel.Companion.ScannerResult {
        AppLogger.logInfo("PUSH_Enrollment: Initiating Push Account after retrieving url from barcode")
        return parseAndAddPushAccount(barcode)
    }

    /**
     * Returns (true, "") when a row was written and (false, "") when the URI or secret is invalid.
     * It returns (true, barcode) when a record with the same secret or accountId exists and allowUpdate
     * is false; in that case nothing is written and the URI is handed back.
     */
    suspend fun parseAndAddTotpAccount(barcode: String, allowUpdate: Boolean): Pair<Boolean, String> =
        try {
            val accountTotpEntity = accountTotpParser.parseUri(barcode).toEntity()
            accountTotpEntity.sortOrder = accountDao.getMaxSortOrder().plus(1)
            // Generating one code validates the secret. Any failure is turned into
            // InvalidAccountTotpParsingException so the outer catch returns (false, "") instead of
            // propagating.
            try {
                totpGenerator.generateCode(accountTotpEntity.secret.toByteArray())
            } catch (exception: Exception) {
                throw InvalidAccountTotpParsingException()
            }
            val dbAccountTotpBySecret = accountDao.getTotpAccountBySecret(accountTotpEntity.secret)
            val dbAccountTotp = accountDao.getTotpAccountById(accountTotpEntity.accountId)

            if (dbAccountTotp != null || dbAccountTotpBySecret != null) {
                if (allowUpdate) {
                    // Merge scanned TOTP
                    if (dbAccountTotpBySecret != null) {
                        // Merging reuses the existing row's accountId, so the record keeps its id
                        // while taking the scanned issuer, secret, algorithm, digits, period and
                        // sortOrder.
                        accountDao.insertTotpAccount(
                            AccountTotpEntity(
                                dbAccountTotpBySecret.accountId,
                                accountTotpEntity.issuer,
                                accountTotpEntity.username,
                                accountTotpEntity.totpUri,
                                accountTotpEntity.secret,
                                accountTotpEntity.algorithm,
                                accountTotpEntity.digits,
                                accountTotpEntity.period,
                                accountTotpEntity.created,
                                accountTotpEntity.sortOrder,
                                accountTotpEntity.issuer
                            )
                        )
                    } else {
                        // This branch is reached when only the accountId matched. The scanned
                        // entity already carries that same accountId.
                        accountDao.insertTotpAccount(accountTotpEntity)
                    }
                    Pair(true, "")
                } else {
                    Pair(true, barcode)
                }
            } else {
                accountDao.insertTotpAccount(accountTotpEntity)
                Pair(true, "")
            }
        } catch (exception: InvalidAccountTotpParsingException) {
            AppLogger.logErrorWithThrowable(
                exception,
                "AccountRepository::parseAndAddTotpAccount"
            )
            Pair(false, "")
        }

    /**
     * Parses the remote message and returns a [BaseNotification] object.
     *
     * @param message The remote message to parse.
     * @return The parsed [BaseNotification] object, or null if parsing fails.
     */
    fun parseRemoteMessage(message: RemoteMessage): BaseNotification? =
        notificationParser.parseMessage(message)

    /**
     * Sets the search query for the account repository.
     *
     * @param query The search query string to set.
     */
    fun setSearchQuery(query: String) {
        // postValue may be called from any thread. The value reaches observers later on the main
        // thread, so a read right after this call can still see the old query.
        searchQuery.postValue(query)
    }

    /**
     * Sets the TOTP state to enabled or disabled.
     *
     * @param context The context used to set the TOTP state.
     * @param enabled Whether the TOTP state should be enabled.
     * @see [setTotpStateEnabled]
     */
    fun setTotpStateEnabled(context: Context, enabled: Boolean) {
        totpStateSharedPreferences.saveTotpState(context, enabled)
    }

    /**
     * Both lists are replaced wholesale, push accounts first.
     */
    suspend fun updateAccounts(totpAccounts: List<AccountTotp>, pushAccounts: List<AccountPush>) {
        val insertTotpAccounts = totpAccounts.map { it.toEntity() }
        val insertPushAccounts = pushAccounts.map { it.toEntity() }
        accountDao.updatePushAccounts(insertPushAccounts)
        accountDao.updateTotpAccounts(insertTotpAccounts)
    }

    /**
     * Does nothing when no device token is available.
     */
    suspend fun updateAllDeviceDetailsIfNeeded() {
        notificationMessagingService.getDeviceToken()?.let {
            handleUpdateDevices(it)
        }
    }

    fun isDeviceInfoChanged(
        currentAccount: AccountPushWithDeviceInfo,
        pushToken: String,
        deviceInfo: DeviceInfo
    ): Boolean {
        val oldDeviceInfo = currentAccount.deviceInfo
        // Only the token, uvEnabled, model, os, appVersion and osVersion are compared. A change in
        // any other device field does not trigger an update.
        return currentAccount.accountPushEntity.deviceToken != pushToken || oldDeviceInfo.isUvEnabled != deviceInfo.uvEnabled || oldDeviceInfo.model != deviceInfo.model || oldDeviceInfo.os != deviceInfo.os || oldDeviceInfo.appVersion != deviceInfo.appVersion || oldDeviceInfo.osVersion != deviceInfo.osVersion
    }

    /**
     * Unlike scanning, accountId is never checked for duplicates. With allowUpdate false the entity is
     * inserted without checking the secret either.
     */
    suspend fun addTotpAccountManual(accountTotp: AccountTotp, allowUpdate: Boolean): Boolean =
        try {
            if (!accountTotp.isValid()) throw InvalidAccountTotpParsingException()
            val accountTotpEntity = accountTotp.toEntity().apply {
                sortOrder = accountDao.getMaxSortOrder().plus(1)
            }
            if (allowUpdate) {
                val dbAccountTotpBySecret = accountDao.getTotpAccountBySecret(accountTotpEntity.secret)
                // Merge scanned TOTP
                if (dbAccountTotpBySecret != null) {
                    accountDao.insertTotpAccount(
                        AccountTotpEntity(
                            dbAccountTotpBySecret.accountId,
                            accountTotpEntity.issuer,
                            accountTotpEntity.username,
                            accountTotpEntity.totpUri,
                            accountTotpEntity.secret,
                            accountTotpEntity.algorithm,
                            accountTotpEntity.digits,
                            accountTotpEntity.period,
                            accountTotpEntity.created,
                            accountTotpEntity.sortOrder,
                            accountTotpEntity.issuer
                        )
                    )
                } else {
                    accountDao.insertTotpAccount(accountTotpEntity)
                }
            } else {
                accountDao.insertTotpAccount(accountTotpEntity)
            }
            true
        } catch (exception: InvalidAccountTotpParsingException) {
            AppLogger.logErrorWithThrowable(
                exception,
                "AccountRepository::addTotpAccountManual"
            )
            false
        }

    suspend fun checkAccountType(
        qrCodeContent: String,
        allowUpdate: Boolean
    ): AddAccountScannerViewModel.Companion.ScannerResult {
        if (qrCodeContent.startsWith("otpauth://totp/")) {
            AppLogger.logInfo("Account_Enrollment: TOTP Enrollment")
            val result = parseAndAddTotpAccount(
                qrCodeContent,
                allowUpdate
            )
            return if (result.first) {
                if (result.second.isEmpty()) {
                    // The result object is reused, so totpUri is reset to "" explicitly. Otherwise
                    // a URI from an earlier duplicate scan would carry over. A non-empty totpUri
                    // means a duplicate was found and nothing was written.
                    AddAccountScannerViewModel.Companion.ScannerResult.TOTP_SUCCESS.apply {
                        url = ""
                    }
                } else {
                    AddAccountScannerViewModel.Companion.ScannerResult.TOTP_SUCCESS.apply {
                        url = result.second
                    }
                }
            } else {
                AddAccountScannerViewModel.Companion.ScannerResult.TOTP_FAIL
            }
        } else if (qrCodeContent.startsWith("jcauth://")) {
            return AddAccountScannerViewModel.Companion.ScannerResult.PUSH_SUCCESS
        }
        return AddAccountScannerViewModel.Companion.ScannerResult.UNKNOWN_QR
    }

    /**
     * Looks up by accountId, not by secret.
     */
    fun hasTotpAccountWithId(accountId: String): Boolean {
        return accountDao.getTotpAccountById(accountId) != null
    }

    /**
     * The whole notification is parsed just to test its type. A parse failure counts as not an
     * activation.
     */
    fun isActivationBundle(bundle: Bundle): Boolean {
        val parsedPushNotification = notificationParser.parseNotification(
            bundle.getString("_links"),
            bundle.getString("publicKey")
        )
        return parsedPushNotification?.let {
            it is ActivationNotification
        } ?: false
    }

    fun isActivationMessage(message: RemoteMessage): Boolean {
        val notification = notificationParser.parseMessage(message)
        return notification?.let { it is ActivationNotification } ?: false
    }


    /**
     * Looks up by secret.
     */
    fun hasTotpAccountWithSecret(secretKey: String): Boolean {
        return accountDao.getTotpAccountBySecret(secretKey) != null
    }

    /**
     * Calls the delete API for a PUSH account; only if that succeeds is the account
     * removed from the local database.
     *
     * @param accountPush The AccountPush instance to be deleted.
     * @return True if the deletion succeeded; false if the API call fails.
     */
    suspend fun deletePushAccountRemotely(accountPush: AccountPush): Boolean {
        val isDeleteFromCloudSuccess =
            deleteAccountService.deleteAccount(accountPush, secureKeyService)
        return if (isDeleteFromCloudSuccess) {
            AppLogger.logInfo("Delete_PUSH_Account: Delete API succeeded")
            accountDao.deletePushAccountById(accountPush.accountId)
            true
        } else {
            // Delete API failed; do not delete local database entities.
            AppLogger.logInfo("Delete_PUSH_Account: Delete API failed")
            false
        }
    }

    /**
     * Deletes a PUSH account from the local database.
     *
     * @param accountPush The AccountPush instance to be deleted.
     */
    fun removePushAccount(accountPush: AccountPush): Boolean {
        // Local delete only, with no server call. It always returns true.
        accountDao.deletePushAccountById(accountPush.accountId)
        return true
    }

    /**
     * Deletes the specified TOTP account from the database.
     *
     * @param accountTotp The AccountTotp instance to be deleted.
     */
    fun deleteTotpAccount(accountTotp: AccountTotp): Boolean {
        accountDao.deleteTotpAccountById(accountTotp.accountId)
        return true
    }

    fun deleteConfigurationByTotpId(totpId: String): Boolean {
        accountDao.deleteConfigurationByTotpId(totpId)
        return true
    }


    /**
     * Renames the PUSH account in the database.
     *
     * @param accountPush The Account instance to be updated.
     * @param newName The new name entered by the user.
     */
    fun renamePushAccount(accountPush: AccountPush, newName: String): Boolean {
        accountDao.updatePushAccountName(newName, accountPush.accountId)
        return true
    }

    /**
     * Renames the TOTP account in the database.
     *
     * @param accountTotp The AccountTotp instance to be updated.
     * @param newName The new name entered by the user.
     */
    fun renameTotpAccount(accountTotp: AccountTotp, newName: String): Boolean {
        accountDao.updateTotpDisplayName(newName, accountTotp.accountId)
        return true
    }

    /**
     * Retrieves the configuration of each push account from the backend.
     * For each configuration with isPushTotpMerged set to true, the TOTP secret is fetched
     * and stored locally (inserted, or its secret updated), the configuration's totpId is set
     * from the stored TOTP record, and all configurations are saved in the local database.
     */
    suspend fun fetchAccountConfigsAndTotp() {
        // All remote calls run inside one coroutineScope. If any async block throws, the others
        // are cancelled, the exception propagates and nothing is written. Accounts whose config
        // comes back null are dropped before any TOTP work.
        coroutineScope {
            val pushAccounts = accountDao.getAllPushAccounts()
            val deferredConfigs = pushAccounts.map { account ->
                async { fetchAccountConfiguration(this@AccountRepository, account) }
            }

            // for merged accounts, get the TOTP secret
            val retrievedConfigs = deferredConfigs.awaitAll().filterNotNull()
            // Configs are keyed by userId. If two push accounts return the same userId, the later
            // one in the list wins.
            val resolvedConfigs = retrievedConfigs.associate { it.second.userId to it.second }.toMutableMap();


            val mergedConfigs = retrievedConfigs.filter { it.second.isPushTotpMerged }
            AppLogger.logInfo("AccountRepository::fetchAccountConfigsAndTotp got ${mergedConfigs.size} merged configs");


            val deferredTotps = mergedConfigs.filter { it.second.isPushTotpMerged }.map { (account, config) ->
                async { fetchTotpSecret(this@AccountRepository, account, config) }
            }
            val retrievedTotps = deferredTotps.awaitAll()


            // Iterate through all retrieved TOTP configs
            retrievedTotps.forEach { (config, totpSecret) ->
                val totp = totpSecret ?: return@forEach

                // Try to locate matching local record (based on the unique label or secret)
                val label = totp.getEmailIssuerLabel()

                // The unique label is matched first and the secret only as a fallback, so a label
                // match is reused even when its secret differs.
                val local = accountDao.getTotpAccountByIdIgnoreCase(label) ?: accountDao.getTotpAccountBySecret(totp.secret)
                val totpId =
                    // If an existing record is found, extract its id; otherwise, use the newly inserted id.
                    if (local == null) {
                        val newEntity = AccountTotp(
                            issuer = totp.getDecodedIssuer(),
                            username = totp.email,  // Assuming email as username
                            secret = totp.secret,
                            accountId = label,
                            displayName = totp.getDecodedIssuer()
                        ).toEntity()
                        accountDao.insertTotpAccount(newEntity)
                        newEntity.accountId
                    } else {
                        // The server secret replaces the local one only when they differ, so the
                        // local accountId stays the same.
                        if (local.secret != totp.secret) {
                            accountDao.updateTotpSecret(totp.secret, local.accountId)
                        }
                        local.accountId
                    }
                // totpId is written into the entry in resolvedConfigs, so the link survives into
                // the saved configs. When the TOTP fetch returned null, the config is saved with
                // whatever totpId it already carried.
                resolvedConfigs[config.userId]?.totpId = totpId

            }
            // Only configs fetched in this run are passed here, so an account whose config fetch
            // failed gets no entry in this list.
            accountDao.replaceAllInTransaction(resolvedConfigs.values.map { it.toEntity() }.toList())
        }
    }

    /**
     * LiveData that retrieves all configurations from the database.
     */
    val accountConfigsLiveData
        get() = accountDao.observeConfigurations().map(
            ConfigurationListMapper
        )

    /**
     * @return account dao.
     */
    fun getAccountDao(): AccountDao = accountDao

    /**
     * Matches on rpId plus any credential id listed in allowCredentials. If several rows match,
     * the first returned by the DAO is used.
     */
    suspend fun findMatchingPushAccountForNotification(
        parsedPushNotification: BaseNotification
    ): AccountPushEntity? {
        val credentialIds = parsedPushNotification.publicKey.allowCredentials.map { it.id }
        val rpId = parsedPushNotification.publicKey.rpId
        return accountDao.getPushAccountsByRpIdAndCredentialIds(rpId, credentialIds).firstOrNull()
    }

    suspend fun getPendingAuthorizations(): PendingAuthorizations {
        val accountsList: List<AccountPushEntity> = accountDao.getAllPushAccounts()

        // With no push accounts, an empty result is returned without calling the service.
        if (accountsList.isEmpty()) {
            return PendingAuthorizations(ArrayList())
        }

        val endpointsList =
            accountsList.mapTo(ArrayList()) {
                // Each endpoint carries the account id, the credential id converted from base64url
                // to hex, and the host of the account's pushUri.
                PushEndpoint(
                    it.accountId,
                    decodeBase64UrlToHex(
                        it.credentialId
                    )
                ).apply {
                    url = getHostFromUrl(it)
                }
            }

        // Endpoints are grouped by host, so each host gets one PushEndpoints with a single
        // pending-auth URL.
        val pushEndpointsList: ArrayList<PushEndpoints> = groupPushEndpointsByUrl(endpointsList)

        return pushAuthenticationService.getPendingAuthorizations(pushEndpointsList)
    }

    /**
     * Returns a LiveData instance for the PUSH account with the specified ID, mapped using the getPushAccountWithIdMapper function.
     *
     * @param accountId The unique identifier of the PUSH account to fetch.
     * @return LiveData<Account?> emitting the mapped PUSH account, or null if the account does not exist.
     */
    fun getPushAccountWithId(accountId: String): LiveData<AccountPush?> {
        return accountDao.observePushAccountById(accountId).map(AccountPushLookup)
    }

}
