/*
 * Builds AccountRepository through RepositoryModule from fourteen dependencies, which makes it the
 * end point of both chains in this package: AppDatabase to AccountDao on the storage side, and
 * OkHttpClient to Retrofit to the remote APIs and their services on the network side. Every one of
 * those bindings must resolve before this method can run.
 */
package app.di2;

import app.account.dao.AccountDao;
import app.auth2.TotpUriParser;
import app.notification.parse.NotificationParser;
import app.prefs.TotpStatePrefs;
import app.security.prefs.SecureKeyService;
import app.support.TotpCodeRefresher;
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository;
import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService;
import com.evlerex.EvleRex_Protect.data.service.remote.PushVerificationService;
import com.evlerex.EvleRex_Protect.data.service.remote.config.ConfigService;
import com.evlerex.EvleRex_Protect.data.service.remote.deleteaccount.DeleteAccountService;
import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfoService;
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushAuthenticationService;
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushEnrollmentService;
import com.evlerex.EvleRex_Protect.data.service.remote.totp.TotpService;
import dagger.internal.Preconditions;

/**
 * Provides AccountRepository from RepositoryModule.provideAccountRepository().
 */
public final class RepositoryModule_ProvideAccountRepositoryFactory {
  private RepositoryModule_ProvideAccountRepositoryFactory() {}

  /**
   * Arguments are forwarded in exactly the order received, so this parameter list must match
   * provideAccountRepository's; TotpCodeRefresher arrives as totpGenerator and TotpStatePrefs as
   * totpStateSharedPreferences. A null repository throws NullPointerException.
   */
  public static AccountRepository provideAccountRepository(RepositoryModule repositoryModule, AccountDao accountDao, TotpUriParser accountTotpParser, NotificationParser notificationParser, PushEnrollmentService pushEnrollmentService, DeviceInfoService deviceInfoService, SecureKeyService secureKeyService, ConfigService configService, NotificationMessagingService notificationMessagingService, TotpStatePrefs totpStateSharedPreferences, PushAuthenticationService pushAuthenticationService, DeleteAccountService deleteAccountService, TotpCodeRefresher totpGenerator, PushVerificationService pushVerificationService, TotpService totpService) {
    return Preconditions.checkNotNullFromProvides(repositoryModule.provideAccountRepository(accountDao, accountTotpParser, notificationParser, pushEnrollmentService, deviceInfoService, secureKeyService, configService, notificationMessagingService, totpStateSharedPreferences, pushAuthenticationService, deleteAccountService, totpGenerator, pushVerificationService, totpService));
  }
}
