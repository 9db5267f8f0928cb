package app.db.entity

import app.auth2.StoredAccount

/**
 * Pairs a push account row with its device info row, so both can be used as one StoredAccount.
 */
data class AccountPushWithDeviceInfo(

    val accountPushEntity: AccountPushEntity,

    val deviceInfo: DeviceInfoEntity

) : StoredAccount
