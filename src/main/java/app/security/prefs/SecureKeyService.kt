/*
 * Creates 256-bit EC key pairs in the Android Keystore, exports their public points, signs with
 * them and decrypts AES values kept in SharedPreferences. generateKeyParts makes a key under a
 * random UUID alias and splits its public point into x and y; sign later finds the key by that
 * alias. generateHardwareKey uses the fixed alias "EvleRexGo" instead, and sign's isHardwareKey
 * flag picks that alias and returns a raw signature rather than DER.
 */
package app.security.prefs

import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import app.crypto.model.EcPublicKey
import app.log.AppLogger
import io.fusionauth.jwt.domain.Algorithm
import io.fusionauth.jwt.ec.ECDSASignature
import io.fusionauth.security.DefaultCryptoProvider
import java.math.BigInteger
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.UUID
import javax.crypto.Cipher

class SecureKeyService {
    companion object {
        private val ALGORITHM = Algorithm.ES256
    }

    // Concatenates the fixed-length unsigned encodings of both coordinates.
    private fun concatCoordinates(x: BigInteger, y: BigInteger, length: Int): ByteArray {
        // Example: length 64 gives 32 bytes per coordinate, with x in bytes 0 to 31 and y in bytes
        // 32 to 63.
        val coordLength = length / 2
        val ret = ByteArray(length)
        val xBytes = toFixedLengthBytes(x, coordLength)
        val yBytes = toFixedLengthBytes(y, coordLength)
        System.arraycopy(xBytes, 0, ret, 0, coordLength)
        System.arraycopy(yBytes, 0, ret, coordLength, coordLength)
        return ret
    }

    private fun decryptBytes(key: Key, bytes: ByteArray): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        try {
            // Whatever IvSpecFactory builds, the ciphertext is read from byte 16 on, so the stored
            // array must carry a 16-byte prefix ahead of it. Errors are logged and then rethrown
            // to the caller.
            cipher.init(Cipher.DECRYPT_MODE, key, IvSpecFactory.create(bytes))
            val out = cipher.doFinal(bytes, 16, bytes.size - 16)
            return String(out, Charset.forName("UTF-8"))
        } catch (ex: Throwable) {
            AppLogger.logErrorWithThrowable(ex, "SecureKeyService::decryptBytes")
            throw ex
        }
    }

    private fun encodePublicKey(key: ECPublicKey): ByteArray {
        // For P-256 the order has 256 bits, giving 32 bytes per coordinate and a 65-byte result:
        // 0x04, then x, then y, which is the uncompressed point form.
        val coordinateLength = key.params.order.bitLength() / 8
        val w = key.w
        val x = w.affineX
        val y = w.affineY
        val coordinates = concatCoordinates(x, y, 2 * coordinateLength)
        return ByteArray(1 + coordinateLength * 2).also {
            it[0] = 0x04
            for ((i, coord) in coordinates.withIndex()) {
                it[i + 1] = coord
            }
        }
    }

    private fun loadStoredKey(preferences: SharedPreferences, alias: String): ByteArray? {
        // Returns null when nothing is stored under "<alias>:p"; otherwise the text is
        // Base64-decoded.
        return preferences.getString("$alias:p", null)?.let { Base64.decode(it, Base64.DEFAULT) }
    }

    /**
     * BigInteger.toByteArray is signed and minimal, so a 32-byte coordinate can come back as 33
     * bytes with a leading zero byte, or shorter when its high bytes are zero. Example with
     * fixedLength 32: 33 bytes that start with 0x00 lose that byte, 31 bytes are copied in behind
     * one zero, and 34 or more bytes throw.
     */
    private fun toFixedLengthBytes(value: BigInteger, fixedLength: Int): ByteArray {
        val valueBytes = value.toByteArray()
        if (valueBytes.size == fixedLength)
            return valueBytes
        if (valueBytes.size > fixedLength + 1) {
            throw InvalidKeyException("key too big (${valueBytes.size}) max is ${fixedLength + 1}")
        }
        val ret = ByteArray(fixedLength)
        if (valueBytes.isEmpty()) {
            return ret
        }
        if ((valueBytes[0].toInt() and 0x80) != 0) {
            throw InvalidKeyException("negative")
        }
        if (valueBytes.size > fixedLength) {
            // remove leading sign
            if (valueBytes[0] != 0.toByte()) {
                throw InvalidKeyException("key too big (${valueBytes.size}) max is $fixedLength")
            }
            System.arraycopy(valueBytes, 1, ret, 0, fixedLength)
        } else {
            // pad keys if necessary
            System.arraycopy(
                valueBytes,
                0,
                ret,
                fixedLength - valueBytes.size,
                valueBytes.size
            )
        }
        return ret
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun createEcKey(
        aliasId: String,
        callback: KeyGenCallback?,
    ): ECPublicKey? {
        // The generated pair goes straight into the Android Keystore under aliasId; only the
        // public half is returned, and the method returns null if that half is not an ECPublicKey.
        val generator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore"
        )
        val keySize = 256
        // NONE is among the allowed digests so that sign can hash with SHA-256 itself and pass the
        // digest to NONEwithECDSA.
        val parameterSpec = KeyGenParameterSpec.Builder(
            aliasId,
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        )
            .setDigests(
                KeyProperties.DIGEST_SHA256,
                KeyProperties.DIGEST_SHA512,
                KeyProperties.DIGEST_NONE,
            )
            .setKeySize(keySize)
        generator.initialize(parameterSpec.build())

        val keyPair = generator.generateKeyPair()
        return keyPair.public?.let {
            it as? ECPublicKey
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun generateHardwareKey(): ECPublicKey? {
        val generator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore"
        )
        // Because the alias is fixed, each call replaces the previous hardware key, and sign finds
        // the new key under the same name.
        val parameterSpec =KeyGenParameterSpec.Builder(
                "EvleRexGo",
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
            )
            .setDigests(
                KeyProperties.DIGEST_SHA256,
                KeyProperties.DIGEST_SHA512,
                KeyProperties.DIGEST_NONE,
            )
        val spec = parameterSpec.setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .build()
        generator.initialize(spec)

        val keyPair = generator.generateKeyPair()

        // Only keys held in secure hardware are accepted.
        val key = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
            .getKeySpec(keyPair.private, KeyInfo::class.java)
        // Android 12 (S) and later report a security level, and both TEE and StrongBox pass;
        // earlier versions only expose isInsideSecureHardware.
        val allowed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            key.securityLevel == KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT || key.securityLevel == KeyProperties.SECURITY_LEVEL_STRONGBOX
        } else {
            key.isInsideSecureHardware
        }
        // The key pair already sits in the Keystore at this point; only the returned public key is
        // withheld.
        if (!allowed) {
            return null
        }

        return keyPair.public?.let {
            it as? ECPublicKey
        }
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    fun loadKey(keyAlias: String, rnSharedPreferences: SharedPreferences): String? {
        val ks = KeyStore.getInstance("AndroidKeyStore")
        ks.load(null)
        val bytes = loadStoredKey(rnSharedPreferences, keyAlias) ?: return null
        // The same alias names both the stored ciphertext and the Keystore key that decrypts it.
        val key = ks.getKey(keyAlias, null)
        return decryptBytes(key, bytes)
    }

    fun generateKeyParts(): EcPublicKey? {
        val alias = newRandomAlias()
        val ret = createEcKey(alias, null)
        if (ret == null) {
            return null
        }
        val ecPublic = encodePublicKey(ret)
        // Example: the 65-byte encoding loses its 0x04 prefix, leaving 64 bytes that chunked(32)
        // splits into x and y of 32 bytes each.
        val pubBytes = ecPublic.drop(1)
        val chunked = pubBytes.chunked(pubBytes.size / 2)
        val x = chunked.getOrNull(0) ?: return null
        val y = chunked.getOrNull(1) ?: return null
        return EcPublicKey(x.toByteArray(), y.toByteArray(), alias)
    }

    fun newRandomAlias(): String = UUID.randomUUID().toString()

    /*
    The hardware key uses a fixed alias instead of the one passed in.
     */
    fun sign(alias: String?, data: ByteArray?, isHardwareKey: Boolean, message: String?): ByteArray? {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // If the entry is missing or is not a private-key entry, sign returns null.
        val entry = keyStore.getEntry(
            if (isHardwareKey) {
                "EvleRexGo"
            } else {
                alias
            }, null
        ) as? KeyStore.PrivateKeyEntry ?: return null

        if (isHardwareKey) {
            // the DER signature needs to be transcoded to raw format
            val algo = ALGORITHM.getName()
            val sig = DefaultCryptoProvider().getSignatureInstance(algo)
            sig.initSign(entry.privateKey)
            sig.update(message?.toByteArray(StandardCharsets.UTF_8))
            val signedMessage = sig.sign()
            return ECDSASignature(signedMessage).derDecode(ALGORITHM)
        } else {
            val sig = java.security.Signature.getInstance("NONEwithECDSA")
            // This path ignores message: data is hashed here with SHA-256, and NONEwithECDSA signs
            // that digest as it is; together these match SHA256withECDSA, and the result stays
            // DER.
            val preHash = if (data != null) {
                MessageDigest.getInstance("SHA-256").digest(data)
            } else {
                null
            }
            sig.initSign(entry.privateKey)
            sig.update(preHash)
            // Return the DER encoded signature
            return sig.sign()
        }
    }
}
