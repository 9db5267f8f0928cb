/*
 * Stands in for the device's AndroidKeyStore, which Robolectric lacks: a JCA provider under the
 * name "AndroidKeyStore" with its KeyStore, an EC KeyPairGenerator (the P-256 keys SecureKeyService
 * creates, given a KeyGenParameterSpec) and an AES/HMAC KeyGenerator (the master key that
 * EncryptedSharedPreferences asks for). Keys are kept in memory for the life of the process; private
 * keys come back with a self-signed certificate, as on a device, and sign through the platform's
 * Signature. Its EC KeyFactory answers KeyInfo, reporting the keys as held in the trusted execution
 * environment (hardware-backed), as the Go flow requires. The test or start run registers it with
 * install().
 */
package standin.keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyFactorySpi
import java.security.KeyPair
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.interfaces.ECKey
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import okhttp3.tls.HeldCertificate

class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "AndroidKeyStore stand-in") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.EC", EcGenerator::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
        put("KeyGenerator.HmacSHA256", HmacGenerator::class.java.name)
        put("KeyFactory.EC", EcKeyFactory::class.java.name)
    }

    private class Entry(val key: Key, val chain: Array<Certificate>?, val purposes: Int = 0, val created: Date = Date())

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.chain
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.chain?.firstOrNull()
        override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.created
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            entries[alias] = Entry(key, chain)
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException("encoded keys are not imported")
        /**
         * Android's AndroidKeyStore does keep trusted certificate entries; here
         * setCertificateEntry always throws and isCertificateEntry is always false.
         */
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("certificate entries are not kept")
        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? =
            entries.entries.firstOrNull { it.value.chain?.firstOrNull() == cert }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit

        // As on a device, entries are read without a password.
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? {
            val entry = entries[alias] ?: return null
            return when (val key = entry.key) {
                is PrivateKey -> KeyStore.PrivateKeyEntry(key, entry.chain)
                is SecretKey -> KeyStore.SecretKeyEntry(key)
                else -> null
            }
        }
    }

    class EcGenerator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var purposes = 0
        private var curve = "secp256r1"

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw IllegalStateException("a KeyGenParameterSpec with the alias is required")

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            purposes = spec.purposes
            (spec.algorithmParameterSpec as? ECGenParameterSpec)?.let { curve = it.name }
        }

        override fun generateKeyPair(): KeyPair {
            val name = alias ?: throw IllegalStateException("not initialized")
            val generator = java.security.KeyPairGenerator.getInstance("EC")
            generator.initialize(ECGenParameterSpec(curve))
            // The pair comes from the platform's software EC generator, so its private key has
            // encoded bytes; an AndroidKeyStore private key returns null from getEncoded.
            val pair = generator.generateKeyPair()
            // The chain is always one self-signed certificate, whatever the spec asks; on a
            // device, a spec with an attestation challenge gets an attestation chain.
            val certificate = HeldCertificate.Builder().keyPair(pair).commonName(name).build().certificate
            // Purposes are stored only for KeyInfo and never enforced, so the key signs for any
            // use, unlike AndroidKeyStore, which refuses operations outside its purposes and
            // digests.
            entries[name] = Entry(pair.private, arrayOf(certificate), purposes)
            return pair
        }
    }

    open class SecretGenerator(private val algorithm: String, private var size: Int) : KeyGeneratorSpi() {
        private var alias: String? = null
        private var purposes = 0

        override fun engineInit(random: SecureRandom?) =
            throw IllegalStateException("a KeyGenParameterSpec with the alias is required")
        override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            purposes = spec.purposes
            if (spec.keySize > 0) size = spec.keySize
        }

        override fun engineGenerateKey(): SecretKey {
            val name = alias ?: throw IllegalStateException("not initialized")
            val generator = javax.crypto.KeyGenerator.getInstance(algorithm)
            generator.init(size)
            // This is a plain software key with readable encoded bytes, whereas AndroidKeyStore
            // secret keys return null from getEncoded.
            return generator.generateKey().also { entries[name] = Entry(it, null, purposes) }
        }
    }

    /** Answers KeyInfo for the keys made here: inside secure hardware, in the trusted environment. */
    class EcKeyFactory : KeyFactorySpi() {
        override fun <T : KeySpec?> engineGetKeySpec(key: Key?, keySpec: Class<T>?): T {
            val (alias, entry) = entries.entries.firstOrNull { it.value.key == key }
                ?.takeIf { keySpec == KeyInfo::class.java } ?: throw InvalidKeySpecException("not a key of this store")
            val size = (entry.key as? ECKey)?.params?.curve?.field?.fieldSize ?: (entry.key.encoded.size * 8)
            // Apart from alias, size and purposes, the KeyInfo here is fixed: SHA-256 as the only
            // digest, no user authentication, trusted environment. AndroidKeyStore reports what
            // the key was actually generated with.
            val info = KeyInfo(
                alias, true, KeyProperties.ORIGIN_GENERATED, size, null, null, null, entry.purposes,
                arrayOf(), arrayOf(), arrayOf(KeyProperties.DIGEST_SHA256), arrayOf(), false, 0, 0, false, false,
                false, false, false, false, KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT, KeyProperties.UNRESTRICTED_USAGE_COUNT,
            )
            @Suppress("UNCHECKED_CAST")
            return info as T
        }

        override fun engineGeneratePublic(keySpec: KeySpec?): PublicKey = throw UnsupportedOperationException()
        override fun engineGeneratePrivate(keySpec: KeySpec?): PrivateKey = throw UnsupportedOperationException()
        override fun engineTranslateKey(key: Key?): Key = throw UnsupportedOperationException()
    }

    class AesGenerator : SecretGenerator("AES", 256)
    class HmacGenerator : SecretGenerator("HmacSHA256", 256)

    companion object {
        private val entries = ConcurrentHashMap<String, Entry>()

        /** Registers the provider (replacing an earlier registration) after the platform's own. */
        @JvmStatic
        fun install() {
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(AndroidKeyStoreStandIn())
        }
    }
}
