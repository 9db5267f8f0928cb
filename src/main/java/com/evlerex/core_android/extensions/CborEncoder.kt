/*
 * Serializes a Map into CBOR bytes. encodeMap clears the instance buffer and writes a map header.
 * It then encodes every key, sorts the pairs by encoded key, and appends each key followed by its
 * value through the append helpers, which all grow that same buffer. Because the buffer is
 * instance state, each call to encodeMap must finish before the next one starts on the same
 * encoder.
 */
package com.evlerex.core_android.extensions

@Suppress("MemberVisibilityCanBePrivate")
class CborEncoder {

    /**
     * Each value is shifted left by 5 into the top three bits of the initial byte, e.g. MAP 5
     * becomes 0xA0.
     */
    enum class CborTag(private val value: Int) {
        POS_INT(0),
        NEG_INT(1),
        BYTE_STRING(2),
        UTF8_STRING(3),
        MAP(5);
        fun getValue() = value
    }

    enum class NumBytes(private val value: Int) {
        /**
         * An additional-info value of 24 means the length follows in one extra byte.
         */
        ONE(24);
        fun getValue() = value
    }

    private var buffer = ByteArray(0)

    private fun encodeByteString(bs: ByteArray): ByteArray = encodeHeader(bs.size, CborTag.BYTE_STRING) + bs

    // Major type in the top three bits; values up to 255 only, larger ones give an empty header.
    private fun encodeHeader(i: Int, tag: CborTag): ByteArray {
        // For example, UTF8_STRING 3 shifted left by 5 gives 0x60.
        val tagByte: Byte = (tag.getValue() shl 5).toByte()
        if (i < 24) {
            // Small values fit in the low five bits, e.g. a 5-byte string gives 0x60 or 5 = 0x65.
            return byteArrayOf((i or tagByte.toInt()).toByte())
        }
        if (i <= 255) {
            val header = ByteArray(2).mapIndexed { j, _ ->
                when (j) {
                    // For example, POS_INT 100 gives the bytes 0x18 0x64.
                    0 -> (NumBytes.ONE.getValue() or tagByte.toInt()).toByte()
                    1 -> i.toByte()
                    else -> 0.toByte()
                }
            }.toByteArray()
            return header
        }
        return ByteArray(0)
    }

    private fun encodeInt(i: Int): ByteArray {
        if (i < 0) {
            // CBOR stores a negative n as -1-n, so -1 encodes as 0x20 and -10 as NEG_INT 9, which
            // is 0x29.
            return encodeHeader(-i - 1, CborTag.NEG_INT)
        }
        return encodeHeader(i, CborTag.POS_INT)
    }

    private fun encodeString(s: String): ByteArray {
        return encodeHeader(s.toByteArray(Charsets.UTF_8).size, CborTag.UTF8_STRING) + s.toByteArray(Charsets.UTF_8)
    }

    private fun appendByteString(bs: ByteArray) {
        buffer += encodeByteString(bs)
    }

    private fun appendInt(i: Int) {
        buffer += encodeInt(i)
    }

    private fun appendMap(map: Map<*, *>) {
        // A fresh encoder is used because encodeMap resets its buffer; calling it on this one
        // would wipe the outer map's bytes.
        buffer += CborEncoder().encodeMap(map)
    }

    private fun appendString(s: String) {
        buffer += encodeString(s)
    }

    private fun appendMapHeader(i: Int) {
        // The entry count is ORed straight into the low five bits with no length byte, e.g. 2
        // entries give 0xA2.
        val tagByte: Byte = (i or (CborTag.MAP.getValue() shl 5)).toByte()
        buffer += ByteArray(0)
        buffer += tagByte
    }

    fun encodeMap(map: Map<*, *>): ByteArray {
        // Reset so that repeated calls on one encoder don't append to the previous result.
        buffer = ByteArray(0)
        appendMapHeader(map.size)
        val pairs =
            map.entries.map { (k, v) ->
                when (k) {
                    is Int -> encodeInt(k) to v
                    is String -> encodeString(k) to v
                    is ByteArray -> encodeByteString(k) to v
                    else -> ByteArray(0) to v
                }
            }
        // Canonical key order: shorter encoded keys first, then by hex value.
        val comparator = Comparator<Pair<ByteArray, Any?>> { p1, p2 ->
            when {
                (p1.first.size > p2.first.size) -> 1
                p1.first.size < p2.first.size -> -1
                else -> p1.first.toHex().compareTo(p2.first.toHex())
            }
        }
        // sortedWith returns a new list, and each key's bytes are written just before its value.
        pairs.sortedWith(comparator)
            .forEach {
                buffer += it.first
                val b = it.second
                when (b) {
                    is Int -> appendInt(b)
                    is String -> appendString(b)
                    is ByteArray -> appendByteString(b)
                    is Map<*, *> -> appendMap(b)
                }
            }
        return buffer
    }
}
