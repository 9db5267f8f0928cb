package util.encoding

import com.evlerex.core_android.extensions.CborEncoder

/**
 * Encodes any map to CBOR bytes with a new encoder each call.
 */
fun Map<*, *>.toCbor(): ByteArray = CborEncoder().encodeMap(this)
