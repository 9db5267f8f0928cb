/*
 * Stands in for the device's AndroidKeyStore (a hardware-backed key store), which a JVM does not
 * have: a java.security provider named "AndroidKeyStore" that makes EC P-256 signing keys and AES
 * keys from a KeyGenParameterSpec, keeps them in memory under their alias, and reports them through
 * KeyInfo as held in the trusted execution environment.
 */
package standin.keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyFactorySpi
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.security.spec.KeySpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class HardwareKeyStore : Provider("AndroidKeyStore", "1.0", "hardware-backed key store stand-in") {
    init {
        put("KeyStore.AndroidKeyStore", HardwareKeyStoreSpi::class.java.name)
        put("KeyPairGenerator.EC", HardwareEcKeyPairGenerator::class.java.name)
        put("KeyGenerator.AES", HardwareAesKeyGenerator::class.java.name)
        put("KeyFactory.EC", HardwareKeyFactory::class.java.name)
    }

    internal class Entry(val alias: String, val key: Key, val publicKey: PublicKey?, val keySize: Int, val purposes: Int)

    companion object {
        internal val entries = ConcurrentHashMap<String, Entry>()

        /** Registers the provider once per JVM. */
        @JvmStatic
        fun install() {
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(HardwareKeyStore())
        }
    }
}

/** A certificate that only carries a key's public half, as a key entry needs one. */
class HardwareKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
    override fun getEncoded(): ByteArray = key.encoded
    override fun verify(key: PublicKey?) = throw UnsupportedOperationException()
    override fun verify(key: PublicKey?, sigProvider: String?) = throw UnsupportedOperationException()
    override fun toString(): String = "HardwareKeyCertificate(${key.algorithm})"
    override fun getPublicKey(): PublicKey = key
}

class HardwareEcKeyPairGenerator : KeyPairGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null

    override fun initialize(keysize: Int, random: SecureRandom?) =
        throw InvalidAlgorithmParameterException("a KeyGenParameterSpec is required")

    override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        spec = params as? KeyGenParameterSpec ?: throw InvalidAlgorithmParameterException("a KeyGenParameterSpec is required")
    }

    override fun generateKeyPair(): KeyPair {
        val spec = spec ?: throw IllegalStateException("not initialized")
        val software = Security.getProviders("KeyPairGenerator.EC").first { it.name != "AndroidKeyStore" }
        val generator = KeyPairGenerator.getInstance("EC", software)
        generator.initialize(ECGenParameterSpec("secp256r1"))
        val pair = generator.generateKeyPair()
        HardwareKeyStore.entries[spec.keystoreAlias] =
            HardwareKeyStore.Entry(spec.keystoreAlias, pair.private, pair.public, 256, spec.purposes)
        return pair
    }
}

class HardwareAesKeyGenerator : KeyGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null
    private var random: SecureRandom = SecureRandom()

    override fun engineInit(random: SecureRandom?) =
        throw InvalidAlgorithmParameterException("a KeyGenParameterSpec is required")

    override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        spec = params as? KeyGenParameterSpec ?: throw InvalidAlgorithmParameterException("a KeyGenParameterSpec is required")
        if (random != null) this.random = random
    }

    override fun engineInit(keysize: Int, random: SecureRandom?) =
        throw InvalidAlgorithmParameterException("a KeyGenParameterSpec is required")

    override fun engineGenerateKey(): SecretKey {
        val spec = spec ?: throw IllegalStateException("not initialized")
        val size = if (spec.keySize > 0) spec.keySize else 256
        val key = SecretKeySpec(ByteArray(size / 8).also { random.nextBytes(it) }, "AES")
        HardwareKeyStore.entries[spec.keystoreAlias] = HardwareKeyStore.Entry(spec.keystoreAlias, key, null, size, spec.purposes)
        return key
    }
}

/** Answers KeyInfo for the keys made here: inside secure hardware, in the trusted environment. */
class HardwareKeyFactory : KeyFactorySpi() {
    override fun <T : KeySpec?> engineGetKeySpec(key: Key?, keySpec: Class<T>?): T {
        val entry = HardwareKeyStore.entries.values.firstOrNull { it.key == key }
        if (entry == null || keySpec != KeyInfo::class.java) throw java.security.spec.InvalidKeySpecException("not a key of this store")
        val info = KeyInfo(
            entry.alias, true, KeyProperties.ORIGIN_GENERATED, entry.keySize, null, null, null, entry.purposes,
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

class HardwareKeyStoreSpi : KeyStoreSpi() {
    private val entries get() = HardwareKeyStore.entries

    override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    override fun engineGetKey(alias: String?, password: CharArray?): Key? = entries[alias]?.key
    override fun engineGetCertificateChain(alias: String?): Array<Certificate>? =
        entries[alias]?.publicKey?.let { arrayOf(HardwareKeyCertificate(it)) }
    override fun engineGetCertificate(alias: String?): Certificate? = engineGetCertificateChain(alias)?.first()
    override fun engineGetCreationDate(alias: String?): Date? = if (entries.containsKey(alias)) Date() else null

    override fun engineGetEntry(alias: String?, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? {
        val entry = entries[alias] ?: return null
        return when (val key = entry.key) {
            is PrivateKey -> KeyStore.PrivateKeyEntry(key, engineGetCertificateChain(alias))
            is SecretKey -> KeyStore.SecretKeyEntry(key)
            else -> null
        }
    }

    override fun engineSetKeyEntry(alias: String?, key: Key?, password: CharArray?, chain: Array<out Certificate>?) =
        throw UnsupportedOperationException()
    override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) =
        throw UnsupportedOperationException()
    override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
    override fun engineDeleteEntry(alias: String?) {
        entries.remove(alias)
    }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
    override fun engineContainsAlias(alias: String?): Boolean = alias != null && entries.containsKey(alias)
    override fun engineSize(): Int = entries.size
    override fun engineIsKeyEntry(alias: String?): Boolean = engineContainsAlias(alias)
    override fun engineIsCertificateEntry(alias: String?): Boolean = false
    override fun engineGetCertificateAlias(cert: Certificate?): String? = null
    override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
}
