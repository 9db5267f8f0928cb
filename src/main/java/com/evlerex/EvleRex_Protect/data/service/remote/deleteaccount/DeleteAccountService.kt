/*
 * Sends a signed delete request for one push account to that account's unenroll URL and reports
 * whether the deletion went through. The signing headers are built first from the URL, the
 * account's key alias and credential id, and the current time. If the headers can't be built, no
 * request is sent and false is returned.
 */
package com.evlerex.EvleRex_Protect.data.service.remote.deleteaccount

import app.api.delete.DeleteApi
import app.log.AppLogger
import app.security.prefs.SecureKeyService
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.core_android.base.BaseService
import java.util.Calendar

class DeleteAccountService(
    private val iDeleteAccountService: DeleteApi
) : BaseService() {

    // Performs the signed delete API call for the account.
    suspend fun deleteAccount(
        accountPush: AccountPush,
        secureKeyService: SecureKeyService
    ): Boolean {
        // API call
        AppLogger.logInfo("Delete_PUSH_Account: Call Delete API")

        val keyAlias: String = accountPush.keyAlias
        val credentialId = accountPush.credentialId
        val currentDate = Calendar.getInstance().time

        // The unenroll URL is the signed content here, as there is no request body; a null result
        // ends the method before any network call.
        val headers = buildSignedHeaders(accountPush.unEnrollUrl, keyAlias, credentialId, currentDate, secureKeyService)
            ?: return false

        // Delete call
        val response = makeCall {
            // makeCall may yield a null response, so the return check tests for null before
            // reading the status code.
            iDeleteAccountService
                .deleteResource(
                    accountPush.unEnrollUrl,
                    headers.date,
                    headers.digest,
                    headers.authorization
                )
        }
        // A 401 response also counts as a completed deletion
        return isSuccessful(response) || (response != null && response.code() == 401)
    }
}
