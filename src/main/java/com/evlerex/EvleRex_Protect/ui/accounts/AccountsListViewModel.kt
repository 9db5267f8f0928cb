/*
 * Keeps a searchable, ordered list of TOTP, push and DURT accounts for the accounts screen, built
 * from live repository streams. A MediatorLiveData recomputes the list whenever accounts, the
 * search query or the configurations change: it filters by the query, sorts by sortOrder, then
 * inserts unified entries where a configuration pairs a push account with a TOTP account. A
 * one-second timer posts fresh TOTP codes to a separate stream until the ViewModel is cleared.
 * Reordering writes sortOrder back through a use case, and deletion reports its result as a
 * UiState.
 */
package com.evlerex.EvleRex_Protect.ui.accounts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.AppLogger
import app.support.TotpCodeRefresher
import app.util.decodeUserId
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.data.service.remote.config.Configuration
import com.evlerex.EvleRex_Protect.domain.model.Account
import com.evlerex.EvleRex_Protect.domain.model.AccountPush
import com.evlerex.EvleRex_Protect.domain.model.AccountTotp
import com.evlerex.EvleRex_Protect.domain.model.AccountUnified
import com.evlerex.EvleRex_Protect.domain.model.DurtAccount
import com.evlerex.EvleRex_Protect.domain.usecases.DeleteAccountUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.GetDurtAccountUseCase
import com.evlerex.EvleRex_Protect.domain.usecases.UpdateAccountsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.ExperimentalUnsignedTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi

/**
 * Feeds the same account sources into several derived LiveData streams; onCleared stops the
 * refresh timer.
 */
@ExperimentalSerializationApi
@HiltViewModel
@ExperimentalUnsignedTypes
class AccountsListViewModel @Inject constructor(
    accountRepository: AccountRepository,
    private val totpGenerator: TotpCodeRefresher,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val updateAccountsUseCase: UpdateAccountsUseCase,
    private val getDurtAccountUseCase: GetDurtAccountUseCase
) : ViewModel() {

    private var refreshTimer: Timer? = null  // Timer for TOTP auto-refresh
    private var _totpAccountsLiveData: LiveData<List<Account>> = accountRepository.totpAccountsLiveData
    private var _pushAccountsLiveData: LiveData<List<Account>> = accountRepository.pushAccountsLiveData
    private var _searchQueryLiveData: LiveData<String> = accountRepository.getSearchQuery()
    private var _configurationsLiveData: LiveData<List<Configuration>> = accountRepository.accountConfigsLiveData
    /**
     * Read-only alias of the repository configurations; mergePushAndTotp reads its current value
     * to decide pairings.
     */
    private val configurationsLiveData: LiveData<List<Configuration>> = _configurationsLiveData
    /**
     * Stays without a value until updateDurtAccount's flow first emits, and each branch below
     * needs it, so no combined list is posted before then.
     */
    private val _durtAccountsLiveData = MediatorLiveData<List<Account>>()
    private val durtAccountsLiveData: LiveData<List<Account>> = _durtAccountsLiveData

    private val _totpAccountsWithCodesLiveData = MediatorLiveData<List<Account>>()
    private val totpAccountsWithCodesLiveData: LiveData<List<Account>> = _totpAccountsWithCodesLiveData
    private val _accountsLiveData: MediatorLiveData<List<Account>> = MediatorLiveData()
    private val accountsLiveData: LiveData<List<Account>> = _accountsLiveData

    private val _combinedAccountsLiveData: MediatorLiveData<List<Account>> = MediatorLiveData()
    private val combinedAccountsLiveData: LiveData<List<Account>> = _combinedAccountsLiveData
    /**
     * Passed through unchanged from the repository's TOTP state stream.
     */
    private var syncStatusLiveData: LiveData<Boolean> = accountRepository.totpStateLiveData
    private val _actionState: MutableLiveData<UiState> = MutableLiveData()
    private val actionStateLiveData: LiveData<UiState> = _actionState


    init {

        // Started before any sources are attached; startRefreshTimer does nothing if a timer
        // already exists.
        startRefreshTimer()

        //update combined list
        _combinedAccountsLiveData.addSource(_totpAccountsWithCodesLiveData) {
            // Posts only once the push and DURT lists both have values, so early code ticks are
            // dropped.
            _pushAccountsLiveData.value?.let { pushAccounts ->
                _durtAccountsLiveData.value?.let { durtAccount ->
                    _combinedAccountsLiveData.postValue(
                        filterAccounts(it + pushAccounts + durtAccount)
                    )
                }
            }
        }

        // Each branch rebuilds the full list from all three sources and recomputes only when every
        // other source already has a value.
        _accountsLiveData.addSource(_pushAccountsLiveData) {
            _totpAccountsLiveData.value?.let { accounts ->
                _durtAccountsLiveData.value?.let { durtAccount ->
                    _accountsLiveData.postValue(
                        filterAccounts(accounts + it + durtAccount)
                    )
                }
            }
        }

        _accountsLiveData.addSource(_totpAccountsLiveData) {
            _pushAccountsLiveData.value?.let { accounts ->
                _durtAccountsLiveData.value?.let { durtAccount ->
                    _accountsLiveData.postValue(
                        filterAccounts(it + accounts + durtAccount)
                    )
                }
            }
        }

        // The query value itself is unused here, because filterAccounts reads it straight from the
        // LiveData.
        _accountsLiveData.addSource(_searchQueryLiveData) {
            _totpAccountsLiveData.value?.let { totpAccounts ->
                _pushAccountsLiveData.value?.let { pushAccounts ->
                    _durtAccountsLiveData.value?.let { durtAccount ->
                        _accountsLiveData.postValue(
                            filterAccounts(totpAccounts + pushAccounts + durtAccount)
                        )
                    }
                }
            }
        }

        // Also waits for a search query value, unlike the push and TOTP branches above.
        _accountsLiveData.addSource(_durtAccountsLiveData) { durtAccounts ->
            _totpAccountsLiveData.value?.let { totpAccounts ->
                _pushAccountsLiveData.value?.let { pushAccounts ->
                    _searchQueryLiveData.value?.let {
                        _accountsLiveData.postValue(
                            filterAccounts(totpAccounts + pushAccounts + durtAccounts)
                        )
                    }
                }
            }
        }

        // Gives codes right away when the TOTP list changes, without waiting for the next timer
        // tick.
        _totpAccountsWithCodesLiveData.addSource(_totpAccountsLiveData) {
            try {
                // Only AccountTotp entries reach the refresher; any other type in the list is
                // dropped.
                val accountList = (_totpAccountsLiveData.value ?: listOf()).filterIsInstance<AccountTotp>()
                _totpAccountsWithCodesLiveData.postValue(
                    totpGenerator.refreshAccounts(
                        accountList
                    )
                )
            } catch (e: Exception) {
                // A refresh failure is logged and the last posted codes stay in place.
                AppLogger.logWarningWithThrowable(
                    e,
                    "AccountsListViewModel::_totpAccountsWithCodesLiveData"
                )
            }
        }



        // Configuration changes can change which accounts merge, so the list is rebuilt even when
        // no account changed.
        _accountsLiveData.addSource(_configurationsLiveData) {
            _durtAccountsLiveData.value?.let { durtAccounts ->
                _totpAccountsLiveData.value?.let { totpAccounts ->
                    _pushAccountsLiveData.value?.let { pushAccounts ->
                        _searchQueryLiveData.value?.let {
                            _accountsLiveData.postValue(
                                filterAccounts(totpAccounts + pushAccounts + durtAccounts)
                            )
                        }
                    }
                }
            }
        }

        // Fetch initial DURT account
        updateDurtAccount()
    }

    // Loads DURT account data and posts it to LiveData
    fun updateDurtAccount() {
        // Collects for as long as viewModelScope lives, so each flow emission replaces the DURT
        // list.
        viewModelScope.launch {
            getDurtAccountUseCase.invoke(
                Any()
            ).collect { durtAccount ->
                val accountList = mutableListOf<DurtAccount>()
                // A null emission posts an empty list, which removes the DURT entry but still lets
                // the combined list be built.
                durtAccount?.let(accountList::add)
                _durtAccountsLiveData.postValue(accountList)
            }
        }
    }

    // Starts a periodic timer to refresh TOTP codes every second
    private fun startRefreshTimer() {
        // The null check prevents a second timer thread if the method is called again.
        if (refreshTimer == null) {
            refreshTimer = Timer()
            // Fixed-rate schedule with no initial delay and a 1000 ms period; runs on the Timer's
            // own background thread, which is why postValue is used.
            refreshTimer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // This reads the latest TOTP list and falls back to empty before it has
                    // loaded. A failing tick is logged, so the timer thread keeps running.
                    try {
                        val accountList = (_totpAccountsLiveData.value ?: listOf()).filterIsInstance<AccountTotp>()
                        val refreshedAccounts = totpGenerator.refreshAccounts(accountList)
                        _totpAccountsWithCodesLiveData.postValue(refreshedAccounts)
                    } catch (e: Exception) {
                        AppLogger.logWarningWithThrowable(e, "AccountsListViewModel::startRefreshTimer")
                    }
                }
            }, 0, 1000)  // Trigger every second
        }
    }

    // Checks if a search query matches a given text (case-insensitive)
    private fun matchesQuery(text: String, query: String): Boolean {
        // An empty query matches every text, since contains("") is true; for example "Mail"
        // matches "gmail".
        return text.lowercase().contains(query.lowercase())
    }

    // Merges push and TOTP accounts into a unified list when user prefers to combine them
    fun mergePushAndTotp(accounts: List<Account>): List<Account> {
        // if we don't have accounts to filter, return
        if (accounts.isEmpty()) {
            // Returns a new empty list, not the input.
            return ArrayList()
        }

        // Reset merge flags
        accounts.forEach { it.isMerged = false }

        // Hold the first matching push and TOTP account for the configuration being processed and
        // are reset for each configuration.
        var pushAccount: Account?
        var totpAccount: Account?
        val mergedAccounts = accounts.toMutableList()

        // With no configurations loaded, the result is just a mutable copy of the input.
        configurationsLiveData.value?.forEach { configuration ->
            pushAccount = null
            totpAccount = null
            // Records where the push account sits, so the unified entry takes its position.
            var pushIndex = -1

            // Find matching push and TOTP accounts
            mergedAccounts.forEachIndexed { index, account ->
                if (pushAccount == null && account is AccountPush && account.accountId == decodeUserId(
                        configuration
                    )
                ) {
                    // Only the first push account whose accountId equals the decoded user id is
                    // taken; later matches are skipped.
                    pushIndex = index
                    pushAccount = account
                } else if (totpAccount == null && account is AccountTotp && account.accountId == configuration.totpId) {
                    totpAccount = account
                }
            }

            // Merge them if user configured it that way
            if (pushAccount != null && totpAccount != null && configuration.isPushTotpMerged) {
                // The unified entry is inserted before the push account and the originals stay in
                // the list: [P, T] becomes [U(P,T), P, T].
                mergedAccounts.add(
                    pushIndex,
                    AccountUnified(pushAccount as AccountPush, totpAccount as AccountTotp)
                )
                // Flags the original accounts so later consumers can tell they are also shown
                // inside a unified entry; these flags were cleared at the start of the call.
                pushAccount!!.isMerged = true
                totpAccount!!.isMerged = true
            }
        }

        return mergedAccounts
    }

    // Deletes the given account and posts the outcome as action state
    fun deleteAccount(account: Account) {
        // Set with value, not postValue, so this must run on the main thread; it resets any
        // earlier result before the delete starts.
        _actionState.value = UiState.IdleState
        viewModelScope.launch(Dispatchers.IO) {
            // Each emitted Boolean becomes a UiState: true gives Success(true), false gives Error
            // with an empty message.
            deleteAccountUseCase.invoke(
                account
            ).collect {
                if (it) {
                    _actionState.postValue(UiState.Success(true))
                } else {
                    _actionState.postValue(UiState.Error(""))
                }
            }
        }
    }

    // Filters and merges accounts based on search query and returns the sorted list
     fun filterAccounts(accounts: List<Account>): List<Account> {
        // An absent query falls back to an empty string, which keeps every account.
        val query = _searchQueryLiveData.value ?: ""

        val filteredAccounts = accounts.filter {
            // Push accounts match on email or account name, TOTP on issuer or username and DURT on
            // issuer or username; any other type, AccountUnified included, is dropped.
            when (it) {
                is AccountPush -> matchesQuery(it.email, query) || matchesQuery(
                    it.accountName,
                    query
                )

                is AccountTotp -> matchesQuery(it.issuerName, query) || matchesQuery(
                    it.username,
                    query
                )

                is DurtAccount -> matchesQuery(it.issuer, query) || matchesQuery(it.username, query)

                else -> false
            }
        }

           // Sorting happens before merging, so each unified entry takes its push account's sorted
           // position; for example, sortOrders 2, 0, 1 give the order 0, 1, 2 first.
           return mergePushAndTotp (filteredAccounts.sortedBy { it.sortOrder })

    }

    /**
     * Result of a delete action: IdleState while it runs, then Success or Error.
     */
    sealed class UiState {
        object IdleState : UiState()
        data class Error(var error: String) : UiState()
        data class Success(val success: Boolean) : UiState()
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the Timer thread would go on posting codes after the ViewModel is gone.
        refreshTimer?.cancel()
    }

    fun getAccountsLiveData(): LiveData<List<Account>> = accountsLiveData

    fun getConfigurationsLiveData(): LiveData<List<Configuration>> = configurationsLiveData

    fun getActionStateLiveData(): LiveData<UiState> = actionStateLiveData

    /**
     * Exposes the repository query stream directly, with no read-only alias.
     */
    fun getSearchQueryLiveData(): LiveData<String> = _searchQueryLiveData

    fun getTotpAccountsWithCodesLiveData(): LiveData<List<Account>> =
        totpAccountsWithCodesLiveData

    /**
     * Emits only through the codes source above, so it updates on each timer tick once push and
     * DURT values exist.
     */
    fun getCombinedAccountsLiveData(): LiveData<List<Account>> = combinedAccountsLiveData

    fun getSyncStateLiveData(): LiveData<Boolean> {
        return syncStatusLiveData
    }

    fun updateAccounts(accounts: List<Account>) {
        // Splits a reordered display list back into one list per account type for the use case.
        val totpAccounts = mutableListOf<Account>()
        val pushAccounts = mutableListOf<Account>()
        val durtAccounts = mutableListOf<Account>()
        accounts.forEachIndexed { index, account ->
            account.sortOrder = index
            when (account) {
                is AccountTotp -> totpAccounts.add(account)
                is AccountPush -> pushAccounts.add(account)
                is DurtAccount -> durtAccounts.add(account)
                is AccountUnified -> {
                    // Both halves of a unified entry get the same index and are stored as separate
                    // push and TOTP accounts.
                    account.pushAccount.sortOrder = index
                    account.totpAccount.sortOrder = index
                    pushAccounts.add(account.pushAccount)
                    totpAccounts.add(account.totpAccount)
                }

            }
        }
        // The write runs on the IO dispatcher; the repository streams then carry the saved order
        // back.
        viewModelScope.launch(Dispatchers.IO) {
            updateAccountsUseCase.updateAccounts(
                totpAccounts, pushAccounts, durtAccounts
            )
        }
    }
    /**
     * Forces a code refresh for the current TOTP accounts. Nothing is posted to LiveData from
     * here.
     */
    fun refreshTotpCodes() {
        try {
            val accountList = (_totpAccountsLiveData.value ?: listOf()).filterIsInstance<AccountTotp>()
            // Only AccountTotp entries are passed; failures are logged under the same tag as the
            // codes source above.
            totpGenerator.forceRefreshAccounts(
                accountList
            )
        } catch (e: Exception) {
            AppLogger.logWarningWithThrowable(
                e,
                "AccountsListViewModel::_totpAccountsWithCodesLiveData"
            )
        }
    }

}
