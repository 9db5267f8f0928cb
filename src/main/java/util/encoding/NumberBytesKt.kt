package util.encoding

// Big-endian encoding of the lowest `length` bytes of the value
fun toBytes(data: Number, length: Int = 4): ByteArray {
    val result = ByteArray(length)
    val value = data.toLong()
    for (index in 0 until length) {
        // Example: toBytes(258, 2) gives 0x01 0x02; bytes above length are dropped.
        result[index] = (value shr (((length - 1) - index) * 8)).toByte()
    }
    return result
}
