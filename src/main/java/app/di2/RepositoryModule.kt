/*
 * Builds the app's repositories by handing already-made preference stores, DAOs, parsers and
 * remote services to each repository's constructor. Each provide method is a plain factory: it
 * creates a fresh instance on every call and keeps no state. Sharing one repository, or one
 * AccountDao between the account and what's-new repositories, is therefore up to whoever calls
 * these methods. The remote services taken here are the same types that ServiceModule builds on
 * its Retrofit client, so those service objects have to exist before an AccountRepository can be
 * made.
 */
package app.di2

import app.account.dao.AccountDao
import app.auth2.TotpUriParser
import app.notification.parse.NotificationParser
import app.prefs.DiagnosticsPrefs
import app.prefs.SecureAppStore
import app.prefs.TermsPrefs
import app.prefs.TotpStatePrefs
import app.prefs.WhatsNewPrefs
import app.security.prefs.SecureKeyService
import app.support.DatadogSetup
import app.support.TotpCodeRefresher
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository
import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService
import com.evlerex.EvleRex_Protect.data.service.remote.PushVerificationService
import com.evlerex.EvleRex_Protect.data.service.remote.config.ConfigService
import com.evlerex.EvleRex_Protect.data.service.remote.deleteaccount.DeleteAccountService
import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfoService
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushAuthenticationService
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushEnrollmentService
import com.evlerex.EvleRex_Protect.data.service.remote.totp.TotpService
import repository.PrivacyRepository
import repository.VersionCheckRepository
import repository.WhatsNewRepository

/**
 * Has no fields, so every instance gives the same results and the factories can be called in any
 * order once their arguments exist. The account factory passes fourteen collaborators and the
 * privacy factory three, all by parameter name. A renamed constructor parameter therefore fails to
 * compile here instead of being matched by position. A reordered one needs no change in this
 * class.
 */
class RepositoryModule {
    // Account Repository
    fun provideAccountRepository(
        accountDao: AccountDao,
        accountTotpParser: TotpUriParser,
        notificationParser: NotificationParser,
        pushEnrollmentService: PushEnrollmentService,
        deviceInfoService: DeviceInfoService,
        secureKeyService: SecureKeyService,
        configService: ConfigService,
        notificationMessagingService: NotificationMessagingService,
        totpStateSharedPreferences: TotpStatePrefs,
        pushAuthenticationService: PushAuthenticationService,
        deleteAccountService: DeleteAccountService,
        totpGenerator: TotpCodeRefresher,
        pushVerificationService: PushVerificationService,
        totpService: TotpService
    ): AccountRepository =
        AccountRepository(
            accountDao = accountDao,
            accountTotpParser = accountTotpParser,
            notificationParser = notificationParser,
            pushEnrollmentService = pushEnrollmentService,
            deviceInfoService = deviceInfoService,
            secureKeyService = secureKeyService,
            configService = configService,
            notificationMessagingService = notificationMessagingService,
            totpStateSharedPreferences = totpStateSharedPreferences,
            pushAuthenticationService = pushAuthenticationService,
            deleteAccountService = deleteAccountService,
            totpGenerator = totpGenerator,
            pushVerificationService = pushVerificationService,
            totpService = totpService
        )

    // UUID Source Repository
    fun providePrivacyRepository(
        deviceUUIDsharedPreferences: SecureAppStore,
        settingsPrivacySharedPreferences: DiagnosticsPrefs,
        diagnosticAndUsageDataUtil: DatadogSetup
    ): PrivacyRepository =
        PrivacyRepository(
            deviceUUIDsharedPreferences = deviceUUIDsharedPreferences,
            settingsPrivacySharedPreferences = settingsPrivacySharedPreferences,
            diagnosticAndUsageDataUtil = diagnosticAndUsageDataUtil
        )

    /**
     * Returns a VersionCheckRepository built from TermsPrefs alone.
     */
    fun provideVersionCheckRepository(gettingStartedSharedPreferences: TermsPrefs) : VersionCheckRepository {
        // The TermsPrefs object is handed over as is, with no copy or wrapping, so the repository
        // sees every later change made to that same preferences instance.
        return VersionCheckRepository(
            gettingStartedSharedPreferences = gettingStartedSharedPreferences
        )
    }

    /**
     * AccountDao is taken here as well as by provideAccountRepository, and nothing in this class
     * makes the two calls receive the same instance.
     */
    fun provideWhatsNewRepository(
        whatsNewSharedPreferences: WhatsNewPrefs,
        accountDao: AccountDao
    ) : WhatsNewRepository {
        // Both arguments are matched by name, so swapping the order of the WhatsNewRepository
        // constructor parameters would not break this call.
        return WhatsNewRepository(
            whatsNewSharedPreferences = whatsNewSharedPreferences,
            accountDao = accountDao
        )
    }
}
