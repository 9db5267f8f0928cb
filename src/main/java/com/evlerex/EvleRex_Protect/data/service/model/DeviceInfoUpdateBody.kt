/*
 * Request body that pairs the device's details with its push token for a device-info update.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfo

@Keep
data class DeviceInfoUpdateBody(val device: DeviceInfo, val deviceToken: String)
