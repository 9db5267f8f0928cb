/*
 * Gson request body for the TOTP get-or-create call, sending the endpoint id as "endpoint_id".
 */
package com.evlerex.EvleRex_Protect.data.service.remote.totp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep

data class GetOrCreateTotpBody(@SerializedName("endpoint_id") val endpointId: String)
