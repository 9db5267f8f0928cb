/*
 * Small String and ByteArray helpers for Base32 and Base64 checks, Base64 and URL-safe encoding,
 * hex output and character insertion.
 */
@file:JvmName("StringExtensionsKt")

package com.evlerex.core_android.extensions

import java.util.Base64

fun String.insertCharAt(at: Int, charToPutIn: Char): String {
    val b = StringBuilder(this)
    // The character lands after index at, so "abc".insertCharAt(0, 'x') gives "axbc".
    b.insert(at + 1, charToPutIn)
    return b.toString()
}

/**
 * The length check also rejects input without its padding.
 */
fun String.isBase32() = matches("(?:[a-zA-Z2-7]{8})*(?:[a-zA-Z2-7]{2}={6}|[a-zA-Z2-7]{4}={4}|[a-zA-Z2-7]{5}={3}|[a-zA-Z2-7]{7}=)?".toRegex()) && (length % 8 == 0)

fun String.isBase64(): Boolean {
    try {
        val decoder = Base64.getDecoder()
        decoder.decode(this)
        return true
    } catch (exception: IllegalArgumentException) {
        return false
    }
}

fun ByteArray.toBase64(): String {
    val b64Encode = Base64.getEncoder()
    return b64Encode.encodeToString(this)
}

fun ByteArray.toBase64Url() = Base64.getUrlEncoder().encodeToString(this).replace("+", "-").replace("/", "_").replace("=", "")

/**
 * %02x prints a negative byte unsigned, so -1 becomes "ff".
 */
fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }
