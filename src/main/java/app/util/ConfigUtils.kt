/*
 * Turns the configuration's hex user id into raw bytes and re-encodes them as URL-safe Base64.
 */
package app.util

import com.evlerex.EvleRex_Protect.data.service.remote.config.Configuration
import com.evlerex.core_android.extensions.toBase64Url
import okio.ByteString.Companion.decodeHex

fun decodeUserId(configuration: Configuration): String =
    configuration
        .userId.decodeHex()
        .toByteArray()
        .toBase64Url()
