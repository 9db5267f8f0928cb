/*
 * Declares the data access for the account tables: configurations, push accounts, TOTP accounts
 * and device infos. Observers hand out LiveData for screens to watch. Getters read a list or a
 * single row. Inserts, updates and deletes change rows either by entity or by id.
 * replaceAllInTransaction is the only member with a body here, and it does nothing but forward its
 * whole list to insertConfigurations.
 */
package app.account.dao

import androidx.lifecycle.LiveData
import app.db.entity.AccountPushEntity
import app.db.entity.AccountPushWithDeviceInfo
import app.db.entity.AccountTotpEntity
import app.db.entity.ConfigurationEntity
import app.db.entity.DeviceInfoEntity

/**
 * The account tables' operations; P0.RoomAccountDao_Impl carries their SQL. Plain members block,
 * suspend members run on Room's executors and LiveData members re-query on every table change.
 */
interface AccountDao {
    fun observeConfigurations(): LiveData<List<ConfigurationEntity>>
    fun observePushAccounts(): LiveData<List<AccountPushEntity>>
    fun observeTotpAccounts(): LiveData<List<AccountTotpEntity>>
    /**
     * Returns a nullable value, so an observer receives null while no push account has this id,
     * for example once deletePushAccountById has removed it.
     */
    fun observePushAccountById(id: String): LiveData<AccountPushEntity?>

    fun getAllPushAccounts(): List<AccountPushEntity>
    fun getAllTotpAccounts(): List<AccountTotpEntity>
    fun getAllDeviceInfos(): List<DeviceInfoEntity>
    fun getAllConfigurations(): List<ConfigurationEntity>
    /**
     * The single-row TOTP lookups return null when no row matches. Use
     * getTotpAccountByIdIgnoreCase when the letter case of the stored id may differ from the one
     * passed in.
     */
    fun getTotpAccountById(id: String): AccountTotpEntity?
    fun getTotpAccountBySecret(secret: String): AccountTotpEntity?
    fun getTotpAccountByIdIgnoreCase(id: String): AccountTotpEntity?
    fun getMaxSortOrder(): Int
    suspend fun getPushAccountsByCredentialId(credentialId: String): List<AccountPushEntity>
    /**
     * Matches rpId together with any of the listed credentialIds, whereas
     * getPushAccountsByCredentialId matches one credential id alone.
     */
    suspend fun getPushAccountsByRpIdAndCredentialIds(rpId: String, credentialIds: List<String>): List<AccountPushEntity>
    suspend fun getAllPushAccountsWithDeviceInfo(): List<AccountPushWithDeviceInfo>

    suspend fun insertTotpAccount(account: AccountTotpEntity)
    suspend fun insertPushAccount(account: AccountPushEntity)
    suspend fun insertDeviceInfo(deviceInfo: DeviceInfoEntity)
    /**
     * These list inserts are not suspend functions, unlike the single-row inserts above, so they
     * hold the calling thread until they finish. replaceAllInTransaction reaches
     * insertConfigurations from inside its suspend body.
     */
    fun insertTotpAccounts(accounts: List<AccountTotpEntity>)
    fun insertPushAccounts(accounts: List<AccountPushEntity>)
    fun insertDeviceInfos(deviceInfos: List<DeviceInfoEntity>)
    fun insertConfigurations(configurations: List<ConfigurationEntity>)

    suspend fun updateTotpAccounts(accounts: List<AccountTotpEntity>)
    suspend fun updatePushAccounts(accounts: List<AccountPushEntity>)
    suspend fun updateDeviceInfo(deviceInfo: DeviceInfoEntity)
    fun updateConfigurations(configurations: List<ConfigurationEntity>)
    /**
     * Each single-column update takes the new value first and the row id second. Both are Strings,
     * so swapping them still compiles but writes to the wrong row.
     */
    fun updateTotpDisplayName(displayName: String, id: String)
    fun updatePushAccountName(accountName: String, id: String)
    fun updatePushDeviceToken(deviceToken: String, id: String)
    fun updateTotpSecret(secret: String, id: String)

    fun deleteTotpAccountById(id: String)
    fun deletePushAccountById(id: String)
    /**
     * The key here is the TOTP account's id, not an id of the configuration row.
     */
    fun deleteConfigurationByTotpId(totpId: String)

    /**
     * Stores the fetched configurations in one transaction (the implementation wraps this body).
     * The insert replaces the row of the same userId, so each user keeps one, the newest.
     */
    suspend fun replaceAllInTransaction(items: List<ConfigurationEntity>) {
        // An empty list inserts nothing. Any exception thrown by insertConfigurations reaches the
        // caller of replaceAllInTransaction unchanged.
        insertConfigurations(items)
    }
}
