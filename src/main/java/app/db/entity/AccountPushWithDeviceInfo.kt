package app.db.entity

import app.auth2.Account2

/**
 * Pairs a push account row with its device info row, so both can be used as one Account2.
 */
data class AccountPushWithDeviceInfo(

    val accountPushEntity: AccountPushEntity,

    val deviceInfo: DeviceInfoEntity

) : Account2
