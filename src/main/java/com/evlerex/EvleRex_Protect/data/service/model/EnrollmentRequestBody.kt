/*
 * Enrollment request body that combines device details, the credential and the push token;
 * deviceType defaults to "ANDROID" unless overridden.
 */
package com.evlerex.EvleRex_Protect.data.service.model

import androidx.annotation.Keep

import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfo

@Keep
data class EnrollmentRequestBody(
    val device: DeviceInfo,
    val credential: EnrollmentCredential,
    val deviceToken: String,
    val deviceType: String = "ANDROID"
)
