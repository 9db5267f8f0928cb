/*
 * Checks a manually entered name and secret key, looks for existing accounts, and stores a TOTP
 * account on a background coroutine, reporting the outcome through result. The secret is first
 * tried by generating a code from its UTF-8 bytes. Then the account id and the secret are looked
 * up, and unless forceAdd is set, a match stops before storing.
 */
package com.evlerex.EvleRex_Protect.ui.manual

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.AppLogger
import app.support.TotpCodeRefresher
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.usecases.AddTotpAccountManualUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfIdExistUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfSecretKeyExistUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi

@HiltViewModel
@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
class AddAccountManualViewModel @Inject constructor(
    private val addTotpUseCase: AddTotpAccountManualUseCase,
    private val checkIdExistUseCase: CheckIfIdExistUseCase,
    private val checkSecretKeyExistUseCase: CheckIfSecretKeyExistUseCase,
    private val totpGenerator: TotpCodeRefresher
) : ViewModel() {

    /**
     * Stays null until the first outcome is posted; postValue is needed because the work runs on
     * Dispatchers.IO.
     */
    private val mutableResult = MutableLiveData<ManualEnrollResult?>(null)
    val result: LiveData<ManualEnrollResult?> = mutableResult

    fun addManualAccount(name: String, secretKey: String, forceAdd: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            // An invalid secret key fails when a code is generated from it
            try {
                totpGenerator.generateCode(secretKey.toByteArray(Charsets.UTF_8))
            } catch (e: Exception) {
                // Any exception from code generation ends the call here, before anything is looked
                // up or stored.
                mutableResult.postValue(ManualEnrollResult.ADD_ERROR)
                return@launch
            }
            val account = createAccount(name, secretKey)
            var idExists = false
            var secretKeyExists = false
            val idExistsFlow = checkIdExistUseCase.invoke(account.accountId)
            // collect returns only when the flow completes, so idExists keeps the last emitted
            // value, or false if the flow emits nothing.
            idExistsFlow.collect { idExists = it }
            val secretKeyExistsFlow = checkSecretKeyExistUseCase.invoke(secretKey)
            secretKeyExistsFlow.collect { secretKeyExists = it }
            // On a match with forceAdd false, the built account rides inside ADD_SUCCESS and
            // nothing is stored.
            if (idExists || secretKeyExists) {
                if (!forceAdd) {
                    mutableResult.postValue(ManualEnrollResult.ADD_SUCCESS.also { it.accountTotp = account })
                    return@launch
                }
            }
            addTotpUseCase.invoke(account, forceAdd).collect { success ->
                val addSuccess = ManualEnrollResult.ADD_SUCCESS.also { it.accountTotp = null }
                when (success) {
                    true -> mutableResult.postValue(addSuccess)
                    false -> mutableResult.postValue(ManualEnrollResult.ADD_ERROR)
                }
            }
            AppLogger.logInfo("Manual_TOTP_Enrollment: Totp account successfully created using Manual Enrollment")
        }
    }

    /**
     * For example, name "Mail" gives "Mail" as accountId, issuer and displayName, and "_Mail" as
     * username.
     */
    private fun createAccount(name: String, secretKey: String): AccountTotp {
        return AccountTotp(accountId = name, username = "_$name", secret = secretKey, issuer = name, displayName = name)
    }

    companion object {
        enum class ManualEnrollResult(var accountTotp: AccountTotp?){
            ADD_SUCCESS(null),
            ADD_ERROR(null)
        }
    }

}
