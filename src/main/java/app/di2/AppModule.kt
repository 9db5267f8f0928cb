/*
 * Supplies preference-backed stores. provideEncryptedPreferences creates the ProtectAppEncrypted
 * EncryptedSharedPreferences file, encrypting keys with AES256-SIV and values with AES256-GCM,
 * under a master key from MasterKeys. Its SharedPreferences result fits the preferences argument
 * of provideSecureAppStore. The other providers return a fresh object on each call.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.MasterKeys
import app.prefs.BiometricEducationPrefs
import app.prefs.DiagnosticsPrefs
import app.prefs.SecureAppStore
import app.prefs.TermsPrefs
import app.prefs.TotpStatePrefs
import app.prefs.WhatsNewPrefs
import app.util2.TokenGenerator

class AppModule {

        fun provideEncryptedPreferences(context: Context): SharedPreferences {
            // getOrCreate keeps an AES-256 GCM master key in the Android Keystore and returns its
            // alias, reusing the same key on later calls.
            val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

            // Return EncryptedSharedPreferences instance
            return androidx.security.crypto.EncryptedSharedPreferences.create(
                "ProtectAppEncrypted",
                masterKeyAlias,
                context,
                androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }

    fun provideSecureAppStore(databaseSecureKeyService: TokenGenerator, encryptedSharedPreferences: SharedPreferences): SecureAppStore {
        return SecureAppStore(databaseSecureKeyService, encryptedSharedPreferences)
    }

    /**
     * Each call makes a new instance, so a caller that needs one shared object must keep it.
     */
    fun provideWhatsNewPrefs(): WhatsNewPrefs {
        return WhatsNewPrefs()
    }

    fun provideTotpStatePrefs(): TotpStatePrefs {
        return TotpStatePrefs()
    }

    fun provideTermsPrefs(): TermsPrefs {
        return TermsPrefs()
    }

    fun provideDiagnosticsPrefs(): DiagnosticsPrefs {
        return DiagnosticsPrefs()
    }

    fun provideBiometricEducationPrefs(): BiometricEducationPrefs {
        return BiometricEducationPrefs()
    }

}
