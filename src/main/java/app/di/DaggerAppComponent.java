/*
 * Builds the app's object graph and hands it out to the Android parts that Hilt injects. A caller
 * runs builder(), supplies an ApplicationContextModule and calls build(), which creates one
 * AppComponentImpl. That component creates each app-wide object lazily, the first time it is asked
 * for, and keeps it from then on. The activity-retained, activity, fragment, view, view-model and
 * service components each keep a reference to that root and read shared objects from its provider
 * fields. Repositories and use cases are built from those shared objects and are created anew on
 * every request, which is why the same type can exist in several copies at once.
 */
package app.di;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.auth.di.AuthModule;
import app.auth.di.AuthProvidersModule_ProvidePkceCallGuardFactory;
import app.di2.AccountDaoModule_ProvideAccountDaoFactory;
import app.di2.AppContextModule_ProvideAppContextFactory;
import app.di2.AppDatabaseFactory;
import app.di2.AppDatabaseModule_ProvideAppDatabaseFactory;
import app.di2.AppInfoProvider;
import app.di2.AppModule;
import app.di2.BiometricEducationModule_ProvideBiometricEducationPrefsFactory;
import app.di2.ConfigApiModule_ProvideConfigApiFactory;
import app.di2.ConfigServiceModule_ProvideConfigServiceFactory;
import app.di2.DatadogModule_ProvideDatadogSetupFactory;
import app.di2.DateExpiryModule_ProvideDateExpiryCheckerFactory;
import app.di2.DeepLinkModule_ProvideDeepLinkRouterFactory;
import app.di2.DeleteAccountServiceModule_ProvideDeleteAccountServiceFactory;
import app.di2.DeleteApiModule_ProvideDeleteApiFactory;
import app.di2.DeviceInfoApiModule_ProvideDeviceInfoApiFactory;
import app.di2.DeviceInfoServiceModule_ProvideDeviceInfoServiceFactory;
import app.di2.DiagnosticsPrefsModule_ProvideDiagnosticsPrefsFactory;
import app.di2.EnrollmentApiModule_ProvideEnrollmentApiFactory;
import app.di2.EnvironmentModule_ProvideEnvironmentFactory;
import app.di2.NotificationParserModule_ProvideNotificationParserFactory;
import app.di2.NotificationQueueModule_ProvideNotificationQueueFactory;
import app.di2.NotificationServiceModule_ProvideNotificationMessagingServiceFactory;
import app.di2.OkHttpClientModule_ProvideOkHttpClientFactory;
import app.di2.PrivacyRepositoryModule_ProvidePrivacyRepositoryFactory;
import app.di2.ProviderModule;
import app.di2.PushApiModule_ProvidePushApiFactory;
import app.di2.PushAuthenticationModule_ProvidePushAuthenticationServiceFactory;
import app.di2.PushEnrollmentModule_ProvidePushEnrollmentServiceFactory;
import app.di2.PushVerificationApiModule_ProvidePushVerificationApiFactory;
import app.di2.PushVerificationModule_ProvidePushVerificationServiceFactory;
import app.di2.RepositoryModule;
import app.di2.RepositoryModule_ProvideAccountRepositoryFactory;
import app.di2.RetrofitModule_ProvideRetrofitFactory;
import app.di2.SecureAppStoreModule_ProvideSecureAppStoreFactory;
import app.di2.SecureKeyModule_ProvideSecureKeyServiceFactory;
import app.di2.ServiceModule;
import app.di2.SharedPreferencesModule_ProvideSharedPreferencesFactory;
import app.di2.SqlCipherModule_ProvideSqlCipherInitializerFactory;
import app.di2.TermsPrefsModule_ProvideTermsPrefsFactory;
import app.di2.ThemeModeModule_ProvideThemeModeManagerFactory;
import app.di2.TokenGeneratorModule_ProvideTokenGeneratorFactory;
import app.di2.TotpApiModule_ProvideTotpApiFactory;
import app.di2.TotpCodeRefresherModule_ProvideTotpCodeRefresherFactory;
import app.di2.TotpServiceModule_ProvideTotpServiceFactory;
import app.di2.TotpStatePrefsModule_ProvideTotpStatePrefsFactory;
import app.di2.TotpUriParserModule_ProvideTotpUriParserFactory;
import app.di2.VersionCheckModule_ProvideVersionCheckRepositoryFactory;
import app.di2.VersionNameModule_ProvideVersionNameFactory;
import app.di2.WhatsNewPrefsModule_ProvideWhatsNewPrefsFactory;
import app.di2.WhatsNewRepositoryModule_ProvideWhatsNewRepositoryFactory;
import app.account.dao.AccountDao;
import app.api.config.ConfigApi;
import app.api.delete.DeleteApi;
import app.api.push.PushVerificationApi;
import app.api.update.DeviceInfoApi;
import app.action.EventsRepository;
import app.auth.PkceCallGuard;
import app.auth2.TotpUriParser;
import app.biometric.BiometricEducationFragment;
import app.teldeno.DurtEventEmitter;
import app.teldeno.DurtPreferences;
import app.teldeno.DurtRepositoryImpl;
import app.teldeno.SecureKeySigner;
import app.network.push.EnrollmentApi;
import app.network.push.PushApi;
import app.notification.parse.NotificationParser;
import app.notification.queue.NotificationQueue;
import app.oauth.factory.OAuthRepositoryFactory;
import app.prefs.BiometricEducationPrefs;
import app.prefs.DiagnosticsPrefs;
import app.prefs.SecureAppStore;
import app.prefs.TermsPrefs;
import app.prefs.TotpStatePrefs;
import app.prefs.WhatsNewPrefs;
import repository.PrivacyRepository;
import repository.VersionCheckRepository;
import repository.WhatsNewRepository;
import app.security.prefs.CorePreferences;
import app.security.prefs.SecureKeyService;
import app.support.DateExpiryChecker;
import app.support.DatadogSetup;
import app.support.DeepLinkRouter;
import app.support.RemoteConfigPolicy;
import app.support.TotpCodeRefresher;
import app.theme.ThemeModeManager;
import app.totp.TotpApi;
import app.usecase.GetEmmUseCase;
import app.usecase.RegisterUseCase;
import app.usecase.SaveEmmUseCase;
import app.usecase.SetDurtEnabledUseCase;
import app.usecase2.UpdateAccountNameUseCase;
import app.usecase2.SetTotpStateUseCase;
import app.usecase2.CheckDateUseCase;
import app.usecase2.PushNotificationTypeUseCase;
import app.usecase2.SetBiometricEducationShownUseCase;
import app.usecase2.SetDisplayModeUseCase;
import app.usecase2.SetSearchQueryUseCase;
import app.usecase2.UpdatePrivacySettingUseCase;
import app.usecase2.WhatsNewUseCase;
import app.util2.NotificationMessagingServiceMembersInjector;
import app.util2.TokenGenerator;

import com.evlerex.EvleRex_Protect.JcApp;
import com.evlerex.EvleRex_Protect.data.dao.AppDatabase;
import com.evlerex.EvleRex_Protect.data.repository.AccountRepository;
import com.evlerex.EvleRex_Protect.data.repository.PushNotificationRepository;
import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService;
import com.evlerex.EvleRex_Protect.data.service.remote.PushVerificationService;
import com.evlerex.EvleRex_Protect.data.service.remote.config.ConfigService;
import com.evlerex.EvleRex_Protect.data.service.remote.deleteaccount.DeleteAccountService;
import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfoService;
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushAuthenticationService;
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushEnrollmentService;
import com.evlerex.EvleRex_Protect.data.service.remote.totp.TotpService;
import com.evlerex.EvleRex_Protect.domain.NotificationWorker;
import com.evlerex.EvleRex_Protect.domain.usecases.AddTotpAccountManualUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.CheckAccountTypeUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfIdExistUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfNotificationIsForActivationUsingBundleUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfNotificationIsForActivationUsingRemoteMessageUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfSecretKeyExistUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfTermsVersionIsCheckedUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.CheckIfWeShouldShowWhatsNewScreenUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.DeleteAccountUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.FingerPrintHardwareMissingUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.FinishPushChoiceUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.GetBiometricEducationShownUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.GetDeviceIdUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.GetDisplayModeUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.GetDurtAccountUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.GetPendingAuthorizationRequestsUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.GetPushAccountWithIdUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.GetShareDiagnosticDataUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.GetTotpStateUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.HandleParsedPushNotificationUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.HandlePushNotificationIntentUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.HandlePushNotificationUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.HandleUpdateDeviceTokenUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.IsBiometricReadyUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.IsPinCodeAvailableUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.ParseAndAddAccountUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.UpdateAccountsUseCase;
import com.evlerex.EvleRex_Protect.domain.usecases.UpdateAllDeviceDetailsIfNeededUseCase;
import com.evlerex.EvleRex_Protect.ui.AppConfigTestFragment;
import com.evlerex.EvleRex_Protect.ui.MainActivity;
import com.evlerex.EvleRex_Protect.ui.MainActivityViewModel;
import com.evlerex.EvleRex_Protect.ui.MainActivityKey;
import com.evlerex.EvleRex_Protect.ui.MainActivityMembersInjector;
import com.evlerex.EvleRex_Protect.ui.accountdetails.AccountDetailsFragment;
import com.evlerex.EvleRex_Protect.ui.accountdetails.AccountDetailsKey;
import com.evlerex.EvleRex_Protect.ui.accountdetails.AccountDetailsViewModel;
import com.evlerex.EvleRex_Protect.ui.accounts.AccountsListFragment;
import com.evlerex.EvleRex_Protect.ui.accounts.AccountsListKey;
import com.evlerex.EvleRex_Protect.ui.accounts.AccountsListViewModel;
import com.evlerex.EvleRex_Protect.ui.authentication.LoginRequestFragment;
import com.evlerex.EvleRex_Protect.ui.authentication.LoginRequestKey;
import com.evlerex.EvleRex_Protect.ui.authentication.LoginRequestViewModel;
import com.evlerex.EvleRex_Protect.ui.authentication.PendingLoginRequestFragment;
import com.evlerex.EvleRex_Protect.ui.authentication.PendingLoginRequestKey;
import com.evlerex.EvleRex_Protect.ui.authentication.PendingLoginRequestViewModel;
import com.evlerex.EvleRex_Protect.ui.display.DisplayFragment;
import com.evlerex.EvleRex_Protect.ui.display.DisplayKey;
import com.evlerex.EvleRex_Protect.ui.display.DisplayViewModel;
import com.evlerex.EvleRex_Protect.ui.editname.EditNameFragment;
import com.evlerex.EvleRex_Protect.ui.editname.EditNameKey;
import com.evlerex.EvleRex_Protect.ui.editname.EditNameViewModel;
import com.evlerex.EvleRex_Protect.ui.gettingstarted.GettingStartedKey;
import com.evlerex.EvleRex_Protect.ui.gettingstarted.GettingStartedMainFragment;
import com.evlerex.EvleRex_Protect.ui.gettingstarted.GettingStartedViewModel;
import com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy.PrivacyFragment;
import com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy.PrivacyKey;
import com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy.PrivacyViewModel;
import com.evlerex.EvleRex_Protect.ui.manual.AddAccountManualFragment;
import com.evlerex.EvleRex_Protect.ui.manual.AddAccountManualKey;
import com.evlerex.EvleRex_Protect.ui.manual.AddAccountManualViewModel;
import com.evlerex.EvleRex_Protect.ui.more.MoreFragment;
import com.evlerex.EvleRex_Protect.ui.more.MoreKey;
import com.evlerex.EvleRex_Protect.ui.more.MoreViewModel;
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerFragment;
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerKey;
import com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel;
import com.evlerex.EvleRex_Protect.ui.scan.EnrollmentSuccessFragment;
import com.evlerex.EvleRex_Protect.ui.scan.PendingEnrollmentFragment;
import com.evlerex.EvleRex_Protect.ui.scan.PendingEnrollmentKey;
import com.evlerex.EvleRex_Protect.ui.scan.PendingEnrollmentViewModel;
import com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails.UnifiedAccountDetailsFragment;
import com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails.UnifiedAccountDetailsKey;
import com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails.UnifiedAccountDetailsViewModel;
import com.evlerex.EvleRex_Protect.ui.whatsnew.WhatsNewFragment;
import com.evlerex.EvleRex_Protect.ui.whatsnew.WhatsNewKey;
import com.evlerex.EvleRex_Protect.ui.whatsnew.WhatsNewViewModel;
import com.evlerex.core_android.core.SqlCipherInitializer;
import com.evlerex.android_oauth.data.oauth.OAuthManager;
import com.evlerex.go.BaseViewModel;
import com.evlerex.go.BaseViewModelKey;
import com.evlerex.go.EvleRexGoViewModel;
import com.evlerex.go.EvleRexGoKey;
import com.evlerex.go.EvlerexGoActivity;
import com.evlerex.go.EvlerexGoActivityMembersInjector;
import com.evlerex.go.JCGoServiceMembersInjector;
import com.evlerex.go.domain.usecases.AccessUseCase;
import com.evlerex.go.domain.usecases.CommandUseCase;
import com.evlerex.go.domain.usecases.GetDurtEnabledUseCase;
import com.evlerex.go.domain.usecases.LoginUseCase;
import com.evlerex.go.service.JCGoService;
import com.evlerex.go.utils.IntegrityHelper;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Entry type that callers reach only through builder(). The nested component classes below hold
 * all of the wiring.
 */
public abstract class DaggerAppComponent {
  /**
   * Returns a new Builder on every call, so two calls never share module settings, and two built
   * components never share singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules that AppComponentImpl needs. Only the ApplicationContextModule can be
   * supplied from outside. build() creates every other module with its no-argument constructor.
   */
  public static final class Builder {
    /**
     * Required input, because several providers read the application Context through it. It stays
     * null until applicationContextModule(...) is called, and build() rejects a null value.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * No setter is shown for this field or the module fields below it. Each one is therefore null
     * until build() fills it with a new default instance.
     */
    private RepositoryModule repositoryModule;

    private ServiceModule serviceModule;

    private AppModule appModule;

    private ProviderModule providerModule;

    private AppInfoProvider appInfoProvider;

    private AuthModule authModule;

    private AppDatabaseFactory databaseFactory;

    /**
     * Private, so builder() is the only way to create a Builder.
     */
    private Builder() {
    }

    /**
     * Stores the module that every Context-based binding depends on. checkNotNull throws right
     * away on a null argument. A second call overwrites the first value.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Fills each unset module with a default, checks the one required module, and creates the root
     * component. Calling build() twice gives two independent components, each with its own
     * singletons, because every module instance is then passed into a new AppComponentImpl.
     */
    public AppComponent build() {
      // Cases 37 to 39 read the Context, version name and environment through this provider. It is
      // created here when none was set, and no setter for it is shown.
      if (appInfoProvider == null) {
        this.appInfoProvider = new AppInfoProvider();
      }
      // Throws an IllegalStateException that names ApplicationContextModule if
      // applicationContextModule(...) was never called. The check comes before the remaining
      // defaults, so a build that is missing this module fails without creating them.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (databaseFactory == null) {
        this.databaseFactory = new AppDatabaseFactory();
      }
      if (authModule == null) {
        this.authModule = new AuthModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (providerModule == null) {
        this.providerModule = new ProviderModule();
      }
      // Every argument has a distinct type, so the compiler rejects an argument put in the wrong
      // position. The order must still follow the AppComponentImpl constructor's parameter list.
      return new AppComponentImpl(appInfoProvider, applicationContextModule, databaseFactory, authModule, repositoryModule, serviceModule, appModule, providerModule);
    }
  }

  /**
   * Root component. It owns one memoizing provider for each app-wide binding and builds the child
   * components. Providers run only when something first calls get(), so creating this object
   * builds no services, network clients or databases.
   */
  private static final class AppComponentImpl extends AppComponent {
    private final RepositoryModule repositoryModule;

    private final ApplicationContextModule applicationContextModule;

    private final ServiceModule serviceModule;

    private final AppModule appModule;

    private final ProviderModule providerModule;

    private final AppInfoProvider appInfoProvider;

    private final AuthModule authModule;

    private final AppDatabaseFactory databaseFactory;

    /**
     * A reference to this same object. It is passed to every SwitchingProvider and child builder
     * so they can reach the root's providers and helper methods.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Each provider field is set once in initialize() and never replaced. After initialize()
     * returns, a repeated get() gives back the same instance.
     */
    private Provider<SecureKeyService> secureKeyServiceProvider;

    private Provider<TokenGenerator> tokenGeneratorProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<SecureAppStore> secureAppStoreProvider;

    private Provider<SqlCipherInitializer> sqlCipherInitializerProvider;

    /**
     * The database is built on the first get(). That first get() also pulls in the key service,
     * the secure store and the SqlCipherInitializer (see case 3).
     */
    private Provider<AppDatabase> appDatabaseProvider;

    private Provider<AccountDao> accountDaoProvider;

    private Provider<TotpUriParser> totpUriParserProvider;

    private Provider<NotificationParser> notificationParserProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<EnrollmentApi> enrollmentApiProvider;

    private Provider<PushEnrollmentService> pushEnrollmentServiceProvider;

    private Provider<DeviceInfoApi> deviceInfoApiProvider;

    private Provider<DeviceInfoService> deviceInfoServiceProvider;

    private Provider<ConfigApi> configApiProvider;

    private Provider<ConfigService> configServiceProvider;

    private Provider<NotificationMessagingService> notificationMessagingServiceProvider;

    private Provider<TotpStatePrefs> totpStatePrefsProvider;

    private Provider<PushApi> pushApiProvider;

    private Provider<PushAuthenticationService> pushAuthenticationServiceProvider;

    private Provider<DeleteApi> deleteApiProvider;

    private Provider<DeleteAccountService> deleteAccountServiceProvider;

    private Provider<TotpCodeRefresher> totpCodeRefresherProvider;

    private Provider<PushVerificationApi> pushVerificationApiProvider;

    private Provider<PushVerificationService> pushVerificationServiceProvider;

    private Provider<TotpApi> totpApiProvider;

    private Provider<TotpService> totpServiceProvider;

    private Provider<AccountRepository> accountRepositoryProvider;

    private Provider<BiometricEducationPrefs> biometricEducationPrefsProvider;

    /**
     * This is the only root provider wrapped in SingleCheck rather than DoubleCheck. It supplies
     * the factory that the worker map hands to WorkManager.
     */
    private Provider<WorkerAssistedFactory<NotificationWorker>> notificationWorkerAssistedFactoryProvider;

    private Provider<ThemeModeManager> themeModeManagerProvider;

    private Provider<DiagnosticsPrefs> diagnosticsPrefsProvider;

    private Provider<DatadogSetup> datadogSetupProvider;

    /**
     * The instance comes from a plain constructor call in case 34, not from a module. One instance
     * is kept for the life of the component.
     */
    private Provider<RemoteConfigPolicy> remoteConfigPolicyProvider;

    private Provider<DeepLinkRouter> deepLinkRouterProvider;

    /**
     * Holds the single DurtEventEmitter that every consumer of EventsRepository shares. Because
     * that instance is shared, any state it holds is also shared between them.
     */
    private Provider<EventsRepository> eventsRepositoryProvider;

    /**
     * This Context comes from AppContextModule and passes through appInfoProvider. Some other
     * bindings read the Context directly from ApplicationContextModule instead, so the two may be
     * different objects.
     */
    private Provider<Context> appContextProvider;

    /**
     * Both this field and environmentProvider have type String. Only their switch ids, 38 and 39,
     * tell them apart.
     */
    private Provider<String> versionNameProvider;

    private Provider<String> environmentProvider;

    private Provider<PrivacyRepository> privacyRepositoryProvider;

    private Provider<OAuthManager> oauthManagerProvider;

    private Provider<WhatsNewPrefs> whatsNewPrefsProvider;

    private Provider<WhatsNewRepository> whatsNewRepositoryProvider;

    private Provider<NotificationQueue> notificationQueueProvider;

    private Provider<TermsPrefs> termsPrefsProvider;

    private Provider<VersionCheckRepository> versionCheckRepositoryProvider;

    private Provider<DateExpiryChecker> dateExpiryCheckerProvider;

    private Provider<PkceCallGuard> pkceCallGuardProvider;

    /**
     * Stores the modules first and then calls initialize(). The SwitchingProviders created in
     * initialize() read these module fields later, when get() runs.
     */
    AppComponentImpl(AppInfoProvider appInfoProviderParam,
        ApplicationContextModule applicationContextModuleParam,
        AppDatabaseFactory databaseFactoryParam, AuthModule authModuleParam,
        RepositoryModule repositoryModuleParam, ServiceModule serviceModuleParam,
        AppModule appModuleParam, ProviderModule providerModuleParam) {

      // The assignments must finish before any provider's get() runs. A get() reads these fields,
      // for example serviceModule in cases 4, 6 and 8, and would hit null if it ran earlier.
      // initialize() calls no get(), so running the assignments first is enough.
      this.repositoryModule = repositoryModuleParam;
      this.databaseFactory = databaseFactoryParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.serviceModule = serviceModuleParam;
      this.appModule = appModuleParam;
      this.providerModule = providerModuleParam;
      this.appInfoProvider = appInfoProviderParam;
      this.authModule = authModuleParam;
      // Passes the same module references again. initialize() only creates providers, and the
      // parameters play no part beyond the ids it hands to SwitchingProvider.
      initialize(appInfoProviderParam, applicationContextModuleParam, databaseFactoryParam, authModuleParam, repositoryModuleParam, serviceModuleParam, appModuleParam, providerModuleParam);

    }

    /**
     * Not scoped: every call creates a new CorePreferences from the singleton Context of case 37.
     * durtRepository(), case 41 and loginUseCase() therefore each get their own copy.
     */
    private CorePreferences corePreferences() {
      return new CorePreferences(appContextProvider.get());
    }

    /**
     * Not scoped: every call creates a new DurtRepositoryImpl, which also creates its own
     * CorePreferences and DurtPreferences. The OkHttpClient, version name and environment it
     * receives are the singletons. For example, a view model that takes three use cases built on
     * this method ends up holding three separate repositories.
     */
    private DurtRepositoryImpl durtRepository() {
      return new DurtRepositoryImpl(okHttpClientProvider.get(), corePreferences(), durtPreferences(), versionNameProvider.get(), environmentProvider.get());
    }

    /**
     * Not scoped, but every copy wraps the single SharedPreferences from case 7. Different copies
     * therefore read and write the same backing store.
     */
    private DurtPreferences durtPreferences() {
      return new DurtPreferences(sharedPreferencesProvider.get());
    }

    /**
     * Each call wraps the single-entry worker map in a new HiltWorkerFactory. In this file it is
     * called only while injecting JcApp.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(notificationWorkerAssistedFactoryProviderProviderMap());
    }

    /**
     * Wraps each binding in a SwitchingProvider that holds an id, then adds memoization. The order
     * of the assignments does not match the ids and need not, because no get() runs here. Each id
     * must match the case in SwitchingProvider.get() that returns the field's type. Otherwise the
     * unchecked cast fails where the value is used, or, for the two String bindings, silently
     * returns the wrong value.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppInfoProvider appInfoProviderParam,
        final ApplicationContextModule applicationContextModuleParam,
        final AppDatabaseFactory databaseFactoryParam, final AuthModule authModuleParam,
        final RepositoryModule repositoryModuleParam, final ServiceModule serviceModuleParam,
        final AppModule appModuleParam, final ProviderModule providerModuleParam) {
      // DoubleCheck memoizes under a lock. Every get() after the first returns the same
      // SecureKeyService, even when threads race on the first call.
      this.secureKeyServiceProvider = DoubleCheck.provider(new SwitchingProvider<SecureKeyService>(appComponentImpl, 4));
      this.tokenGeneratorProvider = DoubleCheck.provider(new SwitchingProvider<TokenGenerator>(appComponentImpl, 6));
      this.sharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(appComponentImpl, 7));
      this.secureAppStoreProvider = DoubleCheck.provider(new SwitchingProvider<SecureAppStore>(appComponentImpl, 5));
      this.sqlCipherInitializerProvider = DoubleCheck.provider(new SwitchingProvider<SqlCipherInitializer>(appComponentImpl, 8));
      // The dependency chain runs in three levels: id 2 (AccountDao) needs id 3 (AppDatabase),
      // which needs ids 4, 5 and 8. Id 5 in turn needs ids 6 and 7.
      this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(appComponentImpl, 3));
      this.accountDaoProvider = DoubleCheck.provider(new SwitchingProvider<AccountDao>(appComponentImpl, 2));
      this.totpUriParserProvider = DoubleCheck.provider(new SwitchingProvider<TotpUriParser>(appComponentImpl, 9));
      this.notificationParserProvider = DoubleCheck.provider(new SwitchingProvider<NotificationParser>(appComponentImpl, 10));
      // The Retrofit of id 13 is built from this single client. So are all the API bindings (ids
      // 12, 16, 18, 22, 24, 27 and 29), through that Retrofit, and every DurtRepositoryImpl. They
      // all share one HTTP client.
      this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(appComponentImpl, 14));
      this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(appComponentImpl, 13));
      this.enrollmentApiProvider = DoubleCheck.provider(new SwitchingProvider<EnrollmentApi>(appComponentImpl, 12));
      this.pushEnrollmentServiceProvider = DoubleCheck.provider(new SwitchingProvider<PushEnrollmentService>(appComponentImpl, 11));
      this.deviceInfoApiProvider = DoubleCheck.provider(new SwitchingProvider<DeviceInfoApi>(appComponentImpl, 16));
      this.deviceInfoServiceProvider = DoubleCheck.provider(new SwitchingProvider<DeviceInfoService>(appComponentImpl, 15));
      this.configApiProvider = DoubleCheck.provider(new SwitchingProvider<ConfigApi>(appComponentImpl, 18));
      this.configServiceProvider = DoubleCheck.provider(new SwitchingProvider<ConfigService>(appComponentImpl, 17));
      this.notificationMessagingServiceProvider = DoubleCheck.provider(new SwitchingProvider<NotificationMessagingService>(appComponentImpl, 19));
      this.totpStatePrefsProvider = DoubleCheck.provider(new SwitchingProvider<TotpStatePrefs>(appComponentImpl, 20));
      this.pushApiProvider = DoubleCheck.provider(new SwitchingProvider<PushApi>(appComponentImpl, 22));
      this.pushAuthenticationServiceProvider = DoubleCheck.provider(new SwitchingProvider<PushAuthenticationService>(appComponentImpl, 21));
      this.deleteApiProvider = DoubleCheck.provider(new SwitchingProvider<DeleteApi>(appComponentImpl, 24));
      this.deleteAccountServiceProvider = DoubleCheck.provider(new SwitchingProvider<DeleteAccountService>(appComponentImpl, 23));
      this.totpCodeRefresherProvider = DoubleCheck.provider(new SwitchingProvider<TotpCodeRefresher>(appComponentImpl, 25));
      this.pushVerificationApiProvider = DoubleCheck.provider(new SwitchingProvider<PushVerificationApi>(appComponentImpl, 27));
      this.pushVerificationServiceProvider = DoubleCheck.provider(new SwitchingProvider<PushVerificationService>(appComponentImpl, 26));
      this.totpApiProvider = DoubleCheck.provider(new SwitchingProvider<TotpApi>(appComponentImpl, 29));
      this.totpServiceProvider = DoubleCheck.provider(new SwitchingProvider<TotpService>(appComponentImpl, 28));
      // Id 1 is assigned after all the providers that case 1 reads. Assigning it earlier would
      // work just as well, because the dependencies are looked up only when get() runs.
      this.accountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountRepository>(appComponentImpl, 1));
      this.biometricEducationPrefsProvider = DoubleCheck.provider(new SwitchingProvider<BiometricEducationPrefs>(appComponentImpl, 30));
      // SingleCheck memoizes without a lock. If two threads make the first call at the same time,
      // each may build its own anonymous factory object. Later calls return whichever one was
      // stored. The factory holds no state of its own, so an extra copy only costs an allocation.
      this.notificationWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<WorkerAssistedFactory<NotificationWorker>>(appComponentImpl, 0));
      this.themeModeManagerProvider = DoubleCheck.provider(new SwitchingProvider<ThemeModeManager>(appComponentImpl, 31));
      this.diagnosticsPrefsProvider = DoubleCheck.provider(new SwitchingProvider<DiagnosticsPrefs>(appComponentImpl, 32));
      this.datadogSetupProvider = DoubleCheck.provider(new SwitchingProvider<DatadogSetup>(appComponentImpl, 33));
      this.remoteConfigPolicyProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfigPolicy>(appComponentImpl, 34));
      this.deepLinkRouterProvider = DoubleCheck.provider(new SwitchingProvider<DeepLinkRouter>(appComponentImpl, 35));
      this.eventsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EventsRepository>(appComponentImpl, 36));
      this.appContextProvider = DoubleCheck.provider(new SwitchingProvider<Context>(appComponentImpl, 37));
      // Id 38 is the version name and id 39 is the environment, and both come from
      // appInfoProvider. Both fields have type String, so swapping the two ids would compile and
      // quietly swap the values.
      this.versionNameProvider = DoubleCheck.provider(new SwitchingProvider<String>(appComponentImpl, 38));
      this.environmentProvider = DoubleCheck.provider(new SwitchingProvider<String>(appComponentImpl, 39));
      this.privacyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PrivacyRepository>(appComponentImpl, 40));
      this.oauthManagerProvider = DoubleCheck.provider(new SwitchingProvider<OAuthManager>(appComponentImpl, 41));
      this.whatsNewPrefsProvider = DoubleCheck.provider(new SwitchingProvider<WhatsNewPrefs>(appComponentImpl, 43));
      this.whatsNewRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WhatsNewRepository>(appComponentImpl, 42));
      this.notificationQueueProvider = DoubleCheck.provider(new SwitchingProvider<NotificationQueue>(appComponentImpl, 44));
      this.termsPrefsProvider = DoubleCheck.provider(new SwitchingProvider<TermsPrefs>(appComponentImpl, 46));
      this.versionCheckRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VersionCheckRepository>(appComponentImpl, 45));
      this.dateExpiryCheckerProvider = DoubleCheck.provider(new SwitchingProvider<DateExpiryChecker>(appComponentImpl, 47));
      this.pkceCallGuardProvider = DoubleCheck.provider(new SwitchingProvider<PkceCallGuard>(appComponentImpl, 48));
    }

    /**
     * Sets JcApp's fields one after another. Each value except the worker factory is a root
     * singleton. The worker factory is new on each call, through hiltWorkerFactory().
     */
    private JcApp injectJcApp2(JcApp instance) {
      // hiltWorkerFactory() builds the factory from the map given by
      // notificationWorkerAssistedFactoryProviderProviderMap(). That map has one entry, for
      // NotificationWorker.
      JcApp_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      JcApp_MembersInjector.injectThemeModeManager(instance, themeModeManagerProvider.get());
      JcApp_MembersInjector.injectDiagnosticsPrefs(instance, diagnosticsPrefsProvider.get());
      JcApp_MembersInjector.injectDatadogSetup(instance, datadogSetupProvider.get());
      // Gives JcApp the same SecureAppStore that the database build in case 3 uses. The app and
      // the database therefore share one store instance.
      JcApp_MembersInjector.injectSecureAppStore(instance, secureAppStoreProvider.get());
      JcApp_MembersInjector.injectRemoteConfigPolicy(instance, remoteConfigPolicyProvider.get());
      return instance;
    }

    /**
     * Builds a map with exactly one entry for the worker factory. Collections.singletonMap makes
     * it immutable, so it cannot be extended later at run time.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> notificationWorkerAssistedFactoryProviderProviderMap(
        ) {
      // The key is the worker's fully qualified class name written as a plain string. A lookup by
      // a worker's class name finds a factory only when the name matches this string exactly, so
      // moving or renaming NotificationWorker requires changing this string too. The raw cast
      // widens the provider's type to the map's wildcard type.
      return Collections.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>singletonMap("com.evlerex.EvleRex_Protect.domain.NotificationWorker", ((Provider) notificationWorkerAssistedFactoryProvider));
    }

    /**
     * Not scoped: every call creates a new PushNotificationRepository from four root singletons.
     * Copies made by different callers therefore share the DAO, the enrollment service, the key
     * service and the biometric-education prefs, but nothing else.
     */
    private PushNotificationRepository createPushNotificationRepository() {
      return new PushNotificationRepository(accountDaoProvider.get(), pushEnrollmentServiceProvider.get(), secureKeyServiceProvider.get(), biometricEducationPrefsProvider.get());
    }

    /**
     * Entry point for application injection. It delegates to injectJcApp2 and discards the
     * instance that method returns.
     */
    @Override
    public void injectJcApp(JcApp arg0) {
      injectJcApp2(arg0);
    }

    /**
     * Returns an empty set, so no binding sets this flag. Each call returns the shared immutable
     * empty set.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call returns a new builder tied to this root. The caller must supply a
     * SavedStateHandleHolder before build().
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder2(appComponentImpl);
    }

    /**
     * Each call returns a new builder tied to this root. The caller must pass the Service before
     * build().
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilder2(appComponentImpl);
    }

    /**
     * Creates one binding per id. Using one class with a switch means that adding a binding needs
     * a new case here instead of a new class. Memoization comes from the wrapper applied in
     * initialize(), not from this class.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      /**
       * Picks the case in get(). Ids 0 to 48 are in use, and each appears exactly once in
       * initialize().
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // WorkerAssistedFactory<NotificationWorker>
          // The factory returned here does not build a worker itself. Each create() call builds
          // one, passing the singleton AccountRepository and NotificationParser together with a
          // new PushNotificationRepository. So two workers run one after another share the first
          // two and each has its own third.
          return (T) new WorkerAssistedFactory<NotificationWorker>() {
            @Override
            public NotificationWorker create(Context context, WorkerParameters params) {
              return new NotificationWorker(context, params, appComponentImpl.accountRepositoryProvider.get(), appComponentImpl.createPushNotificationRepository(), appComponentImpl.notificationParserProvider.get());
            }
          };

          case 1: // AccountRepository
          // Gathers fourteen root singletons. The first call therefore also builds the encrypted
          // database (ids 2 and 3), the HTTP stack (ids 13 and 14) and seven remote services. For
          // example, the first time MainActivityViewModel or a worker asks for the repository, up
          // to about twenty-five bindings are built on that thread.
          return (T) RepositoryModule_ProvideAccountRepositoryFactory.provideAccountRepository(appComponentImpl.repositoryModule, appComponentImpl.accountDaoProvider.get(), appComponentImpl.totpUriParserProvider.get(), appComponentImpl.notificationParserProvider.get(), appComponentImpl.pushEnrollmentServiceProvider.get(), appComponentImpl.deviceInfoServiceProvider.get(), appComponentImpl.secureKeyServiceProvider.get(), appComponentImpl.configServiceProvider.get(), appComponentImpl.notificationMessagingServiceProvider.get(), appComponentImpl.totpStatePrefsProvider.get(), appComponentImpl.pushAuthenticationServiceProvider.get(), appComponentImpl.deleteAccountServiceProvider.get(), appComponentImpl.totpCodeRefresherProvider.get(), appComponentImpl.pushVerificationServiceProvider.get(), appComponentImpl.totpServiceProvider.get());

          case 2: // AccountDao
          // The DAO comes from the singleton database through databaseFactory. The database
          // factory object is also passed in as the module argument.
          return (T) AccountDaoModule_ProvideAccountDaoFactory.provideAccountDao(appComponentImpl.databaseFactory, appComponentImpl.appDatabaseProvider.get());

          case 3: // AppDatabase
          // Reads the Context straight from ApplicationContextModule rather than from id 37. The
          // key service, the secure store and the SqlCipherInitializer are fully built before the
          // database provider method is called.
          return (T) AppDatabaseModule_ProvideAppDatabaseFactory.provideAppDatabase(appComponentImpl.databaseFactory, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule), appComponentImpl.secureKeyServiceProvider.get(), appComponentImpl.secureAppStoreProvider.get(), appComponentImpl.sqlCipherInitializerProvider.get());

          case 4: // SecureKeyService
          return (T) SecureKeyModule_ProvideSecureKeyServiceFactory.provideSecureKeyService(appComponentImpl.serviceModule);

          case 5: // SecureAppStore
          // Depends on id 6 (TokenGenerator) and id 7 (SharedPreferences). Asking for the store
          // therefore builds those two first if they do not exist yet.
          return (T) SecureAppStoreModule_ProvideSecureAppStoreFactory.provideSecureAppStore(appComponentImpl.appModule, appComponentImpl.tokenGeneratorProvider.get(), appComponentImpl.sharedPreferencesProvider.get());

          case 6: // TokenGenerator
          return (T) TokenGeneratorModule_ProvideTokenGeneratorFactory.provideTokenGenerator(appComponentImpl.serviceModule);

          case 7: // SharedPreferences
          // The one SharedPreferences instance. SecureAppStore and every DurtPreferences copy
          // reach the same preferences through it.
          return (T) SharedPreferencesModule_ProvideSharedPreferencesFactory.provideSharedPreferences(appComponentImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 8: // SqlCipherInitializer
          return (T) SqlCipherModule_ProvideSqlCipherInitializerFactory.provideSqlCipherInitializer(appComponentImpl.serviceModule);

          case 9: // TotpUriParser
          return (T) TotpUriParserModule_ProvideTotpUriParserFactory.provideTotpUriParser(appComponentImpl.providerModule);

          case 10: // NotificationParser
          return (T) NotificationParserModule_ProvideNotificationParserFactory.provideNotificationParser(appComponentImpl.providerModule);

          case 11: // PushEnrollmentService
          return (T) PushEnrollmentModule_ProvidePushEnrollmentServiceFactory.providePushEnrollmentService(appComponentImpl.serviceModule, appComponentImpl.enrollmentApiProvider.get());

          case 12: // EnrollmentApi
          return (T) EnrollmentApiModule_ProvideEnrollmentApiFactory.provideEnrollmentApi(appComponentImpl.serviceModule, appComponentImpl.retrofitProvider.get());

          case 13: // Retrofit
          // One Retrofit instance, built from the singleton OkHttpClient. The seven API bindings
          // below are all created from this same instance.
          return (T) RetrofitModule_ProvideRetrofitFactory.provideRetrofit(appComponentImpl.serviceModule, appComponentImpl.okHttpClientProvider.get());

          case 14: // OkHttpClient
          // Needs only serviceModule, so it is a leaf of the graph. Every network path in this
          // component leads back to it.
          return (T) OkHttpClientModule_ProvideOkHttpClientFactory.provideOkHttpClient(appComponentImpl.serviceModule);

          case 15: // DeviceInfoService
          return (T) DeviceInfoServiceModule_ProvideDeviceInfoServiceFactory.provideDeviceInfoService(appComponentImpl.serviceModule, appComponentImpl.deviceInfoApiProvider.get());

          case 16: // DeviceInfoApi
          // Pairs with case 15: the service binding asks for the API, which asks for Retrofit.
          // Cases 17 and 18, 21 and 22, 23 and 24, 26 and 27, and 28 and 29 follow the same
          // two-step pattern.
          return (T) DeviceInfoApiModule_ProvideDeviceInfoApiFactory.provideDeviceInfoApi(appComponentImpl.serviceModule, appComponentImpl.retrofitProvider.get());

          case 17: // ConfigService
          return (T) ConfigServiceModule_ProvideConfigServiceFactory.provideConfigService(appComponentImpl.serviceModule, appComponentImpl.configApiProvider.get());

          case 18: // ConfigApi
          return (T) ConfigApiModule_ProvideConfigApiFactory.provideConfigApi(appComponentImpl.serviceModule, appComponentImpl.retrofitProvider.get());

          case 19: // NotificationMessagingService
          // The module builds this object without any inputs from the graph. It is a different
          // object from any NotificationMessagingService that the service component injects.
          return (T) NotificationServiceModule_ProvideNotificationMessagingServiceFactory.provideNotificationMessagingService(appComponentImpl.serviceModule);

          case 20: // TotpStatePrefs
          return (T) TotpStatePrefsModule_ProvideTotpStatePrefsFactory.provideTotpStatePrefs(appComponentImpl.appModule);

          case 21: // PushAuthenticationService
          return (T) PushAuthenticationModule_ProvidePushAuthenticationServiceFactory.providePushAuthenticationService(appComponentImpl.serviceModule, appComponentImpl.pushApiProvider.get());

          case 22: // PushApi
          return (T) PushApiModule_ProvidePushApiFactory.providePushApi(appComponentImpl.serviceModule, appComponentImpl.retrofitProvider.get());

          case 23: // DeleteAccountService
          return (T) DeleteAccountServiceModule_ProvideDeleteAccountServiceFactory.provideDeleteAccountService(appComponentImpl.serviceModule, appComponentImpl.deleteApiProvider.get());

          case 24: // DeleteApi
          return (T) DeleteApiModule_ProvideDeleteApiFactory.provideDeleteApi(appComponentImpl.serviceModule, appComponentImpl.retrofitProvider.get());

          case 25: // TotpCodeRefresher
          return (T) TotpCodeRefresherModule_ProvideTotpCodeRefresherFactory.provideTotpCodeRefresher(appComponentImpl.providerModule);

          case 26: // PushVerificationService
          return (T) PushVerificationModule_ProvidePushVerificationServiceFactory.providePushVerificationService(appComponentImpl.serviceModule, appComponentImpl.pushVerificationApiProvider.get());

          case 27: // PushVerificationApi
          return (T) PushVerificationApiModule_ProvidePushVerificationApiFactory.providePushVerificationApi(appComponentImpl.serviceModule, appComponentImpl.retrofitProvider.get());

          case 28: // TotpService
          return (T) TotpServiceModule_ProvideTotpServiceFactory.provideTotpService(appComponentImpl.serviceModule, appComponentImpl.totpApiProvider.get());

          case 29: // TotpApi
          return (T) TotpApiModule_ProvideTotpApiFactory.provideTotpApi(appComponentImpl.serviceModule, appComponentImpl.retrofitProvider.get());

          case 30: // BiometricEducationPrefs
          return (T) BiometricEducationModule_ProvideBiometricEducationPrefsFactory.provideBiometricEducationPrefs(appComponentImpl.appModule);

          case 31: // ThemeModeManager
          return (T) ThemeModeModule_ProvideThemeModeManagerFactory.provideThemeModeManager(appComponentImpl.serviceModule);

          case 32: // DiagnosticsPrefs
          return (T) DiagnosticsPrefsModule_ProvideDiagnosticsPrefsFactory.provideDiagnosticsPrefs(appComponentImpl.appModule);

          case 33: // DatadogSetup
          return (T) DatadogModule_ProvideDatadogSetupFactory.provideDatadogSetup(appComponentImpl.providerModule);

          case 34: // RemoteConfigPolicy
          // Created directly with its no-argument constructor rather than through a module.
          // DoubleCheck keeps one instance, which JcApp receives.
          return (T) new RemoteConfigPolicy();

          case 35: // DeepLinkRouter
          return (T) DeepLinkModule_ProvideDeepLinkRouterFactory.provideDeepLinkRouter(appComponentImpl.providerModule);

          case 36: // EventsRepository
          // The single DurtEventEmitter is bound as EventsRepository. EvlerexGoActivity,
          // JCGoService and the access, command and login use cases all hold this same instance.
          return (T) new DurtEventEmitter();

          case 37: // Context
          // Combines appInfoProvider with the Context from ApplicationContextModule. Every
          // CorePreferences is built from this result, and so, through them, every
          // DurtRepositoryImpl.
          return (T) AppContextModule_ProvideAppContextFactory.provideAppContext(appComponentImpl.appInfoProvider, ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 38: // java.lang.String (version name)
          // Both String bindings come from appInfoProvider. JCGoService, RegisterUseCase and
          // DurtRepositoryImpl read this value through versionNameProvider.
          return (T) VersionNameModule_ProvideVersionNameFactory.provideVersionName(appComponentImpl.appInfoProvider);

          case 39: // java.lang.String (environment)
          return (T) EnvironmentModule_ProvideEnvironmentFactory.provideEnvironment(appComponentImpl.appInfoProvider);

          case 40: // PrivacyRepository
          // Needs the singleton SecureAppStore, DiagnosticsPrefs and the setup object of id 33.
          // Asking for PrivacyRepository therefore builds all three if they do not exist yet.
          return (T) PrivacyRepositoryModule_ProvidePrivacyRepositoryFactory.providePrivacyRepository(appComponentImpl.repositoryModule, appComponentImpl.secureAppStoreProvider.get(), appComponentImpl.diagnosticsPrefsProvider.get(), appComponentImpl.datadogSetupProvider.get());

          case 41: // com.evlerex.android_oauth.data.oauth.OAuthManager
          // The OAuthManager comes from a singleton factory object and is kept by the DoubleCheck
          // around id 41. It gets the Context directly from ApplicationContextModule, not from id
          // 37, and a new CorePreferences that no other binding shares.
          return (T) OAuthRepositoryFactory.INSTANCE.create(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule), appComponentImpl.corePreferences());

          case 42: // WhatsNewRepository
          // Combines the singleton WhatsNewPrefs of id 43 with the AccountDao of id 2. Asking for
          // it can therefore open the database.
          return (T) WhatsNewRepositoryModule_ProvideWhatsNewRepositoryFactory.provideWhatsNewRepository(appComponentImpl.repositoryModule, appComponentImpl.whatsNewPrefsProvider.get(), appComponentImpl.accountDaoProvider.get());

          case 43: // WhatsNewPrefs
          return (T) WhatsNewPrefsModule_ProvideWhatsNewPrefsFactory.provideWhatsNewPrefs(appComponentImpl.appModule);

          case 44: // NotificationQueue
          return (T) NotificationQueueModule_ProvideNotificationQueueFactory.provideNotificationQueue(appComponentImpl.providerModule);

          case 45: // VersionCheckRepository
          // The singleton TermsPrefs of id 46 is also given directly to PrivacyViewModel, so this
          // repository and that view model share one prefs object.
          return (T) VersionCheckModule_ProvideVersionCheckRepositoryFactory.provideVersionCheckRepository(appComponentImpl.repositoryModule, appComponentImpl.termsPrefsProvider.get());

          case 46: // TermsPrefs
          return (T) TermsPrefsModule_ProvideTermsPrefsFactory.provideTermsPrefs(appComponentImpl.appModule);

          case 47: // DateExpiryChecker
          return (T) DateExpiryModule_ProvideDateExpiryCheckerFactory.provideDateExpiryChecker(appComponentImpl.providerModule);

          case 48: // PkceCallGuard
          // Built from authModule. The one instance is shared by every CommandUseCase that the
          // service component creates.
          return (T) AuthProvidersModule_ProvidePkceCallGuardFactory.providePkceCallGuard(appComponentImpl.authModule);

          // Reached only if an id has no case here. It throws an AssertionError carrying that id,
          // on the first get() of the mismatched provider.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the SavedStateHandleHolder required for an activity-retained component. Each root
   * call to retainedComponentBuilder() returns a new builder.
   */
  private static final class ActivityRetainedComponentBuilder2 implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedComponentBuilder2(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityRetainedComponentBuilder2 savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder fails right here with a NullPointerException, before build() is reached.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      // Fails with an IllegalStateException if savedStateHandleHolder(...) was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponentImpl, savedStateHandleHolder);
    }
  }

  /**
   * Collects the Service for one service component. Each service gets its own component, while all
   * of them share the root singletons.
   */
  private static final class ServiceComponentBuilder2 implements ServiceComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private Service service;

    private ServiceComponentBuilder2(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceComponentBuilder2 service(Service service) {
      // A null service fails right here with a NullPointerException. A second call replaces the
      // stored service.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      // Fails with an IllegalStateException if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponentImpl, service);
    }
  }

  /**
   * Collects the Activity for one activity component. It is tied to the activity-retained
   * component that created it, so ViewModels reached from the activity come from that same
   * retained scope.
   */
  private static final class ActivityComponentBuilder2 implements ActivityComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilder2(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder2 activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Fails with an IllegalStateException if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * Component that outlives a single activity instance. Its only binding is its
   * ActivityRetainedLifecycle, kept through DoubleCheck. It hands activity builders references to
   * itself and to the root.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    private final AppComponentImpl appComponentImpl;

    /**
     * A reference to this same object, given to child builders and to its own SwitchingProvider.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.appComponentImpl = appComponentImpl;

      // Creates the lifecycle provider. Nothing is built until getActivityRetainedLifecycle() is
      // first called.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck ensures every caller in this retained scope gets the same lifecycle object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder. Every activity component built from it shares this
      // retained component.
      return new ActivityComponentBuilder2(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through case 0, and later calls return that same
      // instance.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Has one case. Its extra field, the retained component, gives bindings at this level access
     * to their own scope as well as to the root.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle provider method takes no arguments, so the object depends on nothing in
          // this graph.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 fails here with an AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the View for a view that sits inside a fragment. The component it builds keeps
   * references to the whole chain of parents: root, retained, activity and fragment.
   */
  private static final class ViewWithFragmentComponentBuilder2 implements ViewWithFragmentComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    private View view;

    private ViewWithFragmentComponentBuilder2(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilder2 view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewWithFragmentComponent build() {
      // Fails with an IllegalStateException if view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, view);
    }
  }

  /**
   * Same as the fragment-bound view builder, but without a fragment parent. It serves views
   * attached directly to an activity.
   */
  private static final class ViewComponentBuilder2 implements ViewComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private View view;

    private ViewComponentBuilder2(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewComponentBuilder2 view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewComponent build() {
      // Fails with an IllegalStateException if view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, view);
    }
  }

  /**
   * Activity-level component. It injects two activity types and supplies the ViewModel factory
   * machinery. It does not keep the Activity passed to it.
   */
  private static final class ActivityComponentImpl extends ActivityComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * Stores only its parents. The activity argument is accepted to match its builder and is not
     * kept.
     */
    ActivityComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call pairs the fixed set of ViewModel keys with a new ViewModel component builder
      // tied to this activity's retained component. A ViewModel built through it therefore draws
      // on that retained scope and the root singletons.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder2(appComponentImpl, activityRetainedComponentImpl));
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder on every call. The builder requires a SavedStateHandle and a
      // ViewModelLifecycle before build().
      return new ViewModelComponentBuilder2(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment component gets references to the root, the retained component and this
      // activity component.
      return new FragmentComponentBuilder2(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Returns a new builder for views attached directly to this activity.
      return new ViewComponentBuilder2(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Lists the 17 ViewModel keys; 17 is also the size hint given to SetBuilder.
      // getHiltViewModelMap lists the same 17 classes in the same order. A ViewModel added to one
      // list must be added to the other as well, or it will not be created through this component.
      return SetBuilder.<String>newSetBuilder(17).add(AccountDetailsKey.key()).add(AccountsListKey.key()).add(AddAccountManualKey.key()).add(AddAccountScannerKey.key()).add(BaseViewModelKey.key()).add(DisplayKey.key()).add(EditNameKey.key()).add(GettingStartedKey.key()).add(EvleRexGoKey.key()).add(LoginRequestKey.key()).add(MainActivityKey.key()).add(MoreKey.key()).add(PendingEnrollmentKey.key()).add(PendingLoginRequestKey.key()).add(PrivacyKey.key()).add(UnifiedAccountDetailsKey.key()).add(WhatsNewKey.key()).build();
    }

    /**
     * Gives the activity the shared EventsRepository singleton, the same instance JCGoService and
     * the service use cases receive. That shared instance connects the activity to those
     * service-side objects. It also gives the activity the singleton ThemeModeManager.
     */
    private EvlerexGoActivity injectEvlerexGoActivity(EvlerexGoActivity instance) {
      EvlerexGoActivityMembersInjector.injectEventsRepository(instance, appComponentImpl.eventsRepositoryProvider.get());
      EvlerexGoActivityMembersInjector.injectThemeModeManager(instance, appComponentImpl.themeModeManagerProvider.get());
      return instance;
    }

    /**
     * Gives MainActivity the singleton DeepLinkRouter. The first call therefore builds the router
     * through its module.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivityMembersInjector.injectDeepLinkRouter(instance, appComponentImpl.deepLinkRouterProvider.get());
      return instance;
    }

    @Override
    public void inject(EvlerexGoActivity arg0) {
      // Injects the given instance in place and ignores the returned reference.
      injectEvlerexGoActivity(arg0);
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }
  }

  /**
   * Collects the Fragment for one fragment component. It is tied to the activity component and
   * retained component that created it.
   */
  private static final class FragmentComponentBuilder2 implements FragmentComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilder2(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder2 fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Fails with an IllegalStateException if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Holds only references to its parents. It defines no bindings of its own, so views in this
   * scope get nothing beyond what the parent components provide.
   */
  private static final class ViewComponentImpl extends ViewComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final ViewComponentImpl viewComponentImpl = this;

    ViewComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, View viewParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }
  }

  /**
   * Fragment-level component. It has one inject method per fragment type, and each of those bodies
   * is empty. It passes ViewModel factory requests up to its activity component.
   */
  private static final class FragmentComponentImpl extends FragmentComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component. A fragment's Hilt ViewModels therefore use the same
      // key set as its host activity and are built in the same retained scope.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each view-in-fragment component gets all four parents, this fragment component included.
      return new ViewWithFragmentComponentBuilder2(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl);
    }

    /**
     * The body is empty, so this call sets no fields on the fragment. The inject methods that
     * follow for the other fragment types are empty in the same way.
     */
    @Override
    public void injectAccountDetailsFragment(AccountDetailsFragment arg0) {
    }

    @Override
    public void injectAccountsListFragment(AccountsListFragment arg0) {
    }

    @Override
    public void injectAddAccountManualFragment(AddAccountManualFragment arg0) {
    }

    @Override
    public void injectAddAccountScannerFragment(AddAccountScannerFragment arg0) {
    }

    @Override
    public void injectBiometricEducationFragment(BiometricEducationFragment arg0) {
    }

    @Override
    public void injectDisplayFragment(DisplayFragment arg0) {
    }

    @Override
    public void injectEditNameFragment(EditNameFragment arg0) {
    }

    @Override
    public void injectEnrollmentSuccessFragment(EnrollmentSuccessFragment arg0) {
    }

    @Override
    public void injectGettingStartedMainFragment(GettingStartedMainFragment arg0) {
    }

    @Override
    public void injectLoginRequestFragment(LoginRequestFragment arg0) {
    }

    @Override
    public void injectMoreFragment(MoreFragment arg0) {
    }

    @Override
    public void injectPendingEnrollmentFragment(PendingEnrollmentFragment arg0) {
    }

    @Override
    public void injectPendingLoginRequestFragment(PendingLoginRequestFragment arg0) {
    }

    @Override
    public void injectPrivacyFragment(PrivacyFragment arg0) {
    }

    @Override
    public void injectUnifiedAccountDetailsFragment(UnifiedAccountDetailsFragment arg0) {
    }

    @Override
    public void injectWhatsNewFragment(WhatsNewFragment arg0) {
    }

    /**
     * Empty like the other fragment inject methods. The fragment is accepted and left unchanged.
     */
    @Override
    public void injectAppConfigTestFragment(AppConfigTestFragment arg0) {
    }
  }

  /**
   * Holds only references to its four parents and adds no bindings of its own.
   */
  private static final class ViewWithFragmentComponentImpl extends ViewWithFragmentComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    private final ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = this;

    ViewWithFragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
        View viewParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;


    }
  }

  /**
   * Collects the two inputs that every ViewModel component needs. A new builder is created for
   * each ViewModel factory request from the activity component.
   */
  private static final class ViewModelComponentBuilder2 implements ViewModelComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder2(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder2 savedStateHandle(SavedStateHandle handle) {
      // A null handle fails right here with a NullPointerException.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder2 viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Both required inputs are checked in turn. A missing SavedStateHandle fails first, with an
      // IllegalStateException, before the lifecycle is checked.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds the 17 Hilt ViewModels. Its providers are not memoized, so every get() creates a new
   * ViewModel with new use cases. The ViewModels and use cases share only the root singletons.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * Plain SwitchingProvider without DoubleCheck, like every other ViewModel provider here.
     * Holding on to a ViewModel across calls is left to whoever calls get().
     */
    private Provider<AccountDetailsViewModel> accountDetailsViewModelProvider;

    private Provider<AccountsListViewModel> accountsListViewModelProvider;

    private Provider<AddAccountManualViewModel> addAccountManualViewModelProvider;

    private Provider<AddAccountScannerViewModel> addAccountScannerViewModelProvider;

    private Provider<BaseViewModel> baseViewModelProvider;

    private Provider<DisplayViewModel> displayViewModelProvider;

    private Provider<EditNameViewModel> editNameViewModelProvider;

    private Provider<GettingStartedViewModel> gettingStartedViewModelProvider;

    private Provider<EvleRexGoViewModel> evleRexGoViewModelProvider;

    private Provider<LoginRequestViewModel> loginRequestViewModelProvider;

    private Provider<MainActivityViewModel> mainActivityViewModelProvider;

    private Provider<MoreViewModel> moreViewModelProvider;

    private Provider<PendingEnrollmentViewModel> pendingEnrollmentViewModelProvider;

    private Provider<PendingLoginRequestViewModel> pendingLoginRequestViewModelProvider;

    private Provider<PrivacyViewModel> privacyViewModelProvider;

    private Provider<UnifiedAccountDetailsViewModel> unifiedAccountDetailsViewModelProvider;

    private Provider<WhatsNewViewModel> whatsNewViewModelProvider;

    /**
     * Keeps its parents and creates the providers. The handle and lifecycle are passed to
     * initialize(), which does not read them.
     */
    ViewModelComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;


      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * The factory methods from here on are not scoped. Each call creates a new use case around
     * root singletons, so two ViewModels, or two arguments of one ViewModel, never share a
     * use-case object.
     */
    private AddTotpAccountManualUseCase addTotpAccountManualUseCase() {
      return new AddTotpAccountManualUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private CheckAccountTypeUseCase checkAccountTypeUseCase() {
      return new CheckAccountTypeUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private CheckIfIdExistUseCase checkIfIdExistUseCase() {
      return new CheckIfIdExistUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private CheckIfNotificationIsForActivationUsingBundleUseCase checkIfNotificationIsForActivationUsingBundleUseCase() {
      return new CheckIfNotificationIsForActivationUsingBundleUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private CheckIfNotificationIsForActivationUsingRemoteMessageUseCase checkIfNotificationIsForActivationUsingRemoteMessageUseCase() {
      return new CheckIfNotificationIsForActivationUsingRemoteMessageUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private CheckDateUseCase checkDateUseCase() {
      return new CheckDateUseCase(appComponentImpl.dateExpiryCheckerProvider.get());
    }

    private CheckIfSecretKeyExistUseCase checkIfSecretKeyExistUseCase() {
      return new CheckIfSecretKeyExistUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private CheckIfTermsVersionIsCheckedUseCase checkIfTermsVersionIsCheckedUseCase() {
      return new CheckIfTermsVersionIsCheckedUseCase(appComponentImpl.versionCheckRepositoryProvider.get());
    }

    private CheckIfWeShouldShowWhatsNewScreenUseCase checkIfWeShouldShowWhatsNewScreenUseCase() {
      return new CheckIfWeShouldShowWhatsNewScreenUseCase(appComponentImpl.whatsNewRepositoryProvider.get());
    }

    private PushNotificationTypeUseCase pushNotificationTypeUseCase() {
      return new PushNotificationTypeUseCase(appComponentImpl.notificationParserProvider.get());
    }

    /**
     * Builds a new DurtRepositoryImpl on each call. Each ViewModel that takes this use case
     * therefore holds its own repository.
     */
    private DeleteAccountUseCase deleteAccountUseCase() {
      return new DeleteAccountUseCase(appComponentImpl.accountRepositoryProvider.get(), appComponentImpl.durtRepository());
    }

    private UpdateAccountNameUseCase updateAccountNameUseCase() {
      return new UpdateAccountNameUseCase(appComponentImpl.accountRepositoryProvider.get(), appComponentImpl.durtRepository());
    }

    /**
     * Each of these use cases wraps a new PushNotificationRepository. For example,
     * LoginRequestViewModel receives six such use cases and therefore six repository copies, all
     * built on the same four singletons.
     */
    private FingerPrintHardwareMissingUseCase fingerPrintHardwareMissingUseCase() {
      return new FingerPrintHardwareMissingUseCase(appComponentImpl.createPushNotificationRepository());
    }

    private FinishPushChoiceUseCase finishPushChoiceUseCase() {
      return new FinishPushChoiceUseCase(appComponentImpl.createPushNotificationRepository());
    }

    private GetBiometricEducationShownUseCase getBiometricEducationShownUseCase() {
      return new GetBiometricEducationShownUseCase(appComponentImpl.createPushNotificationRepository());
    }

    private GetDeviceIdUseCase getDeviceIdUseCase() {
      return new GetDeviceIdUseCase(appComponentImpl.privacyRepositoryProvider.get());
    }

    private GetDisplayModeUseCase getDisplayModeUseCase() {
      return new GetDisplayModeUseCase(appComponentImpl.themeModeManagerProvider.get());
    }

    /**
     * Takes a new DurtRepositoryImpl together with the singleton AccountRepository.
     */
    private GetDurtAccountUseCase getDurtAccountUseCase() {
      return new GetDurtAccountUseCase(appComponentImpl.durtRepository(), appComponentImpl.accountRepositoryProvider.get());
    }

    private GetDurtEnabledUseCase getDurtEnabledUseCase() {
      return new GetDurtEnabledUseCase(appComponentImpl.durtRepository());
    }

    private GetPendingAuthorizationRequestsUseCase getPendingAuthorizationRequestsUseCase() {
      return new GetPendingAuthorizationRequestsUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private GetPushAccountWithIdUseCase getPushAccountWithIdUseCase() {
      return new GetPushAccountWithIdUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private GetShareDiagnosticDataUseCase getShareDiagnosticDataUseCase() {
      return new GetShareDiagnosticDataUseCase(appComponentImpl.privacyRepositoryProvider.get());
    }

    private GetTotpStateUseCase getTotpStateUseCase() {
      return new GetTotpStateUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private HandleParsedPushNotificationUseCase handleParsedPushNotificationUseCase() {
      return new HandleParsedPushNotificationUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private HandlePushNotificationIntentUseCase handlePushNotificationIntentUseCase() {
      return new HandlePushNotificationIntentUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private HandlePushNotificationUseCase handlePushNotificationUseCase() {
      return new HandlePushNotificationUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private HandleUpdateDeviceTokenUseCase handleUpdateDeviceTokenUseCase() {
      return new HandleUpdateDeviceTokenUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    /**
     * Ids 0 to 16 follow the order of the fields and of getHiltViewModelMap. Each id must match
     * the case in SwitchingProvider.get() that builds the matching ViewModel.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountDetailsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.accountsListViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.addAccountManualViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.addAccountScannerViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.baseViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.displayViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.editNameViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
      this.gettingStartedViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.evleRexGoViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.loginRequestViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.moreViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11);
      this.pendingEnrollmentViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12);
      this.pendingLoginRequestViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 13);
      this.privacyViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 14);
      this.unifiedAccountDetailsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 15);
      this.whatsNewViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 16);
    }

    private IsBiometricReadyUseCase isBiometricReadyUseCase() {
      return new IsBiometricReadyUseCase(appComponentImpl.createPushNotificationRepository());
    }

    private IsPinCodeAvailableUseCase isPinCodeAvailableUseCase() {
      return new IsPinCodeAvailableUseCase(appComponentImpl.createPushNotificationRepository());
    }

    private ParseAndAddAccountUseCase parseAndAddAccountUseCase() {
      return new ParseAndAddAccountUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private SaveEmmUseCase saveEmmUseCase() {
      // Builds a new DurtRepositoryImpl and a new GetEmmUseCase on each call. GetEmmUseCase needs
      // no dependencies from the graph.
      return new SaveEmmUseCase(appComponentImpl.durtRepository(), new GetEmmUseCase());
    }

    private SetSearchQueryUseCase setSearchQueryUseCase() {
      return new SetSearchQueryUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private SetBiometricEducationShownUseCase setBiometricEducationShownUseCase() {
      return new SetBiometricEducationShownUseCase(appComponentImpl.createPushNotificationRepository());
    }

    private SetDisplayModeUseCase setDisplayModeUseCase() {
      return new SetDisplayModeUseCase(appComponentImpl.themeModeManagerProvider.get());
    }

    private SetDurtEnabledUseCase setDurtEnabledUseCase() {
      // Builds a new DurtRepositoryImpl on each call. Because of this, the existing note on case 5
      // finds two repositories in DisplayViewModel.
      return new SetDurtEnabledUseCase(appComponentImpl.durtRepository());
    }

    private UpdatePrivacySettingUseCase updatePrivacySettingUseCase() {
      return new UpdatePrivacySettingUseCase(appComponentImpl.privacyRepositoryProvider.get());
    }

    private SetTotpStateUseCase setTotpStateUseCase() {
      return new SetTotpStateUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    private WhatsNewUseCase whatsNewUseCase() {
      return new WhatsNewUseCase(appComponentImpl.whatsNewRepositoryProvider.get());
    }

    private UpdateAccountsUseCase updateAccountsUseCase() {
      return new UpdateAccountsUseCase(appComponentImpl.accountRepositoryProvider.get(), appComponentImpl.durtRepository());
    }

    private UpdateAllDeviceDetailsIfNeededUseCase updateAllDeviceDetailsIfNeededUseCase() {
      return new UpdateAllDeviceDetailsIfNeededUseCase(appComponentImpl.accountRepositoryProvider.get());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Maps each ViewModel's fully qualified class name to its provider. Lookup is by exact
      // string, so a ViewModel class that is moved or renamed also needs its key changed here. The
      // raw casts widen each provider to Provider<ViewModel>.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(17).put("com.evlerex.EvleRex_Protect.ui.accountdetails.AccountDetailsViewModel", ((Provider) accountDetailsViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.accounts.AccountsListViewModel", ((Provider) accountsListViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.manual.AddAccountManualViewModel", ((Provider) addAccountManualViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel", ((Provider) addAccountScannerViewModelProvider)).put("com.evlerex.go.BaseViewModel", ((Provider) baseViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.display.DisplayViewModel", ((Provider) displayViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.editname.EditNameViewModel", ((Provider) editNameViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.gettingstarted.GettingStartedViewModel", ((Provider) gettingStartedViewModelProvider)).put("com.evlerex.go.EvleRexGoViewModel", ((Provider) evleRexGoViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.authentication.LoginRequestViewModel", ((Provider) loginRequestViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.MainActivityViewModel", ((Provider) mainActivityViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.more.MoreViewModel", ((Provider) moreViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.scan.PendingEnrollmentViewModel", ((Provider) pendingEnrollmentViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.authentication.PendingLoginRequestViewModel", ((Provider) pendingLoginRequestViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy.PrivacyViewModel", ((Provider) privacyViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails.UnifiedAccountDetailsViewModel", ((Provider) unifiedAccountDetailsViewModelProvider)).put("com.evlerex.EvleRex_Protect.ui.whatsnew.WhatsNewViewModel", ((Provider) whatsNewViewModelProvider)).build();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // Empty, so no ViewModel here takes assisted, caller-supplied arguments.
      return Collections.<String, Object>emptyMap();
    }

    /**
     * Keeps references to the root, the retained component and this ViewModel component. Cases can
     * then mix root singletons with use cases built fresh by this ViewModel component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.evlerex.EvleRex_Protect.ui.accountdetails.AccountDetailsViewModel 
          // Takes the singleton TotpCodeRefresher and two new use cases, which together create two
          // new DurtRepositoryImpl copies.
          return (T) new AccountDetailsViewModel(appComponentImpl.totpCodeRefresherProvider.get(), viewModelComponentImpl.deleteAccountUseCase(), viewModelComponentImpl.getDurtEnabledUseCase());

          case 1: // com.evlerex.EvleRex_Protect.ui.accounts.AccountsListViewModel 
          // Creates three DurtRepositoryImpl copies, one each for the delete, update and
          // get-account use cases. It also takes the singleton AccountRepository directly and once
          // more inside each of those use cases.
          return (T) new AccountsListViewModel(appComponentImpl.accountRepositoryProvider.get(), appComponentImpl.totpCodeRefresherProvider.get(), viewModelComponentImpl.deleteAccountUseCase(), viewModelComponentImpl.updateAccountsUseCase(), viewModelComponentImpl.getDurtAccountUseCase());

          case 2: // com.evlerex.EvleRex_Protect.ui.manual.AddAccountManualViewModel 
          return (T) new AddAccountManualViewModel(viewModelComponentImpl.addTotpAccountManualUseCase(), viewModelComponentImpl.checkIfIdExistUseCase(), viewModelComponentImpl.checkIfSecretKeyExistUseCase(), appComponentImpl.totpCodeRefresherProvider.get());

          case 3: // com.evlerex.EvleRex_Protect.ui.scan.AddAccountScannerViewModel 
          return (T) new AddAccountScannerViewModel(viewModelComponentImpl.checkAccountTypeUseCase());

          case 4: // com.evlerex.go.BaseViewModel 
          // Receives the Application object from ApplicationContextModule rather than a Context
          // from a graph binding.
          return (T) new BaseViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule));

          case 5: // com.evlerex.EvleRex_Protect.ui.display.DisplayViewModel 
          // setDurtEnabledUseCase() and getDurtEnabledUseCase() each bring their own DurtRepositoryImpl,
          // so this ViewModel holds two.
          return (T) new DisplayViewModel(viewModelComponentImpl.getDisplayModeUseCase(), viewModelComponentImpl.setDisplayModeUseCase(), viewModelComponentImpl.getShareDiagnosticDataUseCase(), viewModelComponentImpl.updatePrivacySettingUseCase(), viewModelComponentImpl.setDurtEnabledUseCase(), viewModelComponentImpl.getDurtEnabledUseCase());

          case 6: // com.evlerex.EvleRex_Protect.ui.editname.EditNameViewModel 
          return (T) new EditNameViewModel(viewModelComponentImpl.updateAccountNameUseCase());

          case 7: // com.evlerex.EvleRex_Protect.ui.gettingstarted.GettingStartedViewModel 
          // Has no constructor arguments, so creating it builds nothing else in the graph.
          return (T) new GettingStartedViewModel();

          case 8: // com.evlerex.go.EvleRexGoViewModel 
          // Combines the Application, the singleton OAuthManager and a new SaveEmmUseCase. The
          // first call may create the OAuthManager through case 41.
          return (T) new EvleRexGoViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule), appComponentImpl.oauthManagerProvider.get(), viewModelComponentImpl.saveEmmUseCase());

          case 9: // com.evlerex.EvleRex_Protect.ui.authentication.LoginRequestViewModel 
          // Six of the seven arguments are built on separate PushNotificationRepository copies.
          // The last one wraps the singleton WhatsNewRepository, whose first use can open the
          // database.
          return (T) new LoginRequestViewModel(viewModelComponentImpl.finishPushChoiceUseCase(), viewModelComponentImpl.getBiometricEducationShownUseCase(), viewModelComponentImpl.setBiometricEducationShownUseCase(), viewModelComponentImpl.isBiometricReadyUseCase(), viewModelComponentImpl.isPinCodeAvailableUseCase(), viewModelComponentImpl.fingerPrintHardwareMissingUseCase(), viewModelComponentImpl.checkIfWeShouldShowWhatsNewScreenUseCase());

          case 10: // com.evlerex.EvleRex_Protect.ui.MainActivityViewModel 
          // Has eighteen arguments. Sixteen are new use cases, and eleven of those wrap the
          // singleton AccountRepository, which is also passed directly last. The whole ViewModel
          // therefore shares one AccountRepository and, through it, one database.
          return (T) new MainActivityViewModel(appComponentImpl.notificationQueueProvider.get(), appComponentImpl.notificationParserProvider.get(), viewModelComponentImpl.updateAllDeviceDetailsIfNeededUseCase(), viewModelComponentImpl.checkIfTermsVersionIsCheckedUseCase(), viewModelComponentImpl.setTotpStateUseCase(), viewModelComponentImpl.setSearchQueryUseCase(), viewModelComponentImpl.checkIfWeShouldShowWhatsNewScreenUseCase(), viewModelComponentImpl.getTotpStateUseCase(), viewModelComponentImpl.checkIfNotificationIsForActivationUsingBundleUseCase(), viewModelComponentImpl.checkIfNotificationIsForActivationUsingRemoteMessageUseCase(), viewModelComponentImpl.handleUpdateDeviceTokenUseCase(), viewModelComponentImpl.handlePushNotificationUseCase(), viewModelComponentImpl.handlePushNotificationIntentUseCase(), viewModelComponentImpl.handleParsedPushNotificationUseCase(), viewModelComponentImpl.getPendingAuthorizationRequestsUseCase(), viewModelComponentImpl.checkDateUseCase(), viewModelComponentImpl.getDeviceIdUseCase(), appComponentImpl.accountRepositoryProvider.get());

          case 11: // com.evlerex.EvleRex_Protect.ui.more.MoreViewModel 
          return (T) new MoreViewModel(viewModelComponentImpl.getDeviceIdUseCase());

          case 12: // com.evlerex.EvleRex_Protect.ui.scan.PendingEnrollmentViewModel 
          // The two use cases and the direct argument all reach the same singleton
          // AccountRepository.
          return (T) new PendingEnrollmentViewModel(viewModelComponentImpl.parseAndAddAccountUseCase(), viewModelComponentImpl.getPushAccountWithIdUseCase(), appComponentImpl.accountRepositoryProvider.get());

          case 13: // com.evlerex.EvleRex_Protect.ui.authentication.PendingLoginRequestViewModel 
          // Three of the use cases wrap the singleton AccountRepository.
          // pushNotificationTypeUseCase wraps the singleton NotificationParser instead.
          return (T) new PendingLoginRequestViewModel(viewModelComponentImpl.handlePushNotificationUseCase(), viewModelComponentImpl.handleParsedPushNotificationUseCase(), viewModelComponentImpl.handlePushNotificationIntentUseCase(), viewModelComponentImpl.pushNotificationTypeUseCase());

          case 14: // com.evlerex.EvleRex_Protect.ui.gettingstartedprivacy.PrivacyViewModel 
          // Receives the singleton TermsPrefs and WhatsNewPrefs directly, the same instances that
          // VersionCheckRepository and WhatsNewRepository hold.
          return (T) new PrivacyViewModel(appComponentImpl.termsPrefsProvider.get(), appComponentImpl.whatsNewPrefsProvider.get());

          case 15: // com.evlerex.EvleRex_Protect.ui.unifiedaccountdetails.UnifiedAccountDetailsViewModel 
          return (T) new UnifiedAccountDetailsViewModel(appComponentImpl.totpCodeRefresherProvider.get(), viewModelComponentImpl.deleteAccountUseCase());

          case 16: // com.evlerex.EvleRex_Protect.ui.whatsnew.WhatsNewViewModel 
          // The use case and the direct argument both refer to the one WhatsNewRepository.
          return (T) new WhatsNewViewModel(viewModelComponentImpl.whatsNewUseCase(), appComponentImpl.whatsNewRepositoryProvider.get());

          // Any id outside 0 to 16 fails here with an AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service-level component. It injects two service types, and for JCGoService it builds a tree of
   * use cases. It does not keep the Service passed to its constructor.
   */
  private static final class ServiceComponentImpl extends ServiceComponent {
    private final AppComponentImpl appComponentImpl;

    private final ServiceComponentImpl serviceComponentImpl = this;

    ServiceComponentImpl(AppComponentImpl appComponentImpl, Service serviceParam) {
      this.appComponentImpl = appComponentImpl;


    }

    /**
     * Creates a new DurtRepositoryImpl, a new IntegrityHelper and a new SecureKeySigner. The only
     * shared piece is the EventsRepository singleton.
     */
    private AccessUseCase accessUseCase() {
      return new AccessUseCase(appComponentImpl.durtRepository(), new IntegrityHelper(), appComponentImpl.eventsRepositoryProvider.get(), secureKeySigner());
    }

    private CommandUseCase commandUseCase() {
      // Builds the full command chain. One call creates four DurtRepositoryImpl copies: one here
      // and one each in the login, register and access use cases. It also creates two
      // IntegrityHelper copies and five CorePreferences copies.
      return new CommandUseCase(appComponentImpl.pkceCallGuardProvider.get(), appComponentImpl.eventsRepositoryProvider.get(), appComponentImpl.durtRepository(), loginUseCase());
    }

    /**
     * Wraps the singleton SecureKeyService. Every signer copy uses the same key service.
     */
    private SecureKeySigner secureKeySigner() {
      return new SecureKeySigner(appComponentImpl.secureKeyServiceProvider.get());
    }

    /**
     * Sets the command use case first, which builds its whole tree, and then the version name and
     * the events repository. The EventsRepository injected here is the same instance the command
     * tree holds.
     */
    private JCGoService injectJCGoService2(JCGoService instance) {
      JCGoServiceMembersInjector.injectCommandUseCase(instance, commandUseCase());
      JCGoServiceMembersInjector.injectVersionName(instance, appComponentImpl.versionNameProvider.get());
      JCGoServiceMembersInjector.injectGoEventsRepository(instance, appComponentImpl.eventsRepositoryProvider.get());
      return instance;
    }

    private NotificationMessagingService injectNotificationMessagingService(
        NotificationMessagingService instance) {
      // Gives the framework-created service the singleton AccountRepository. The first call
      // therefore builds that repository's whole chain of dependencies.
      NotificationMessagingServiceMembersInjector.injectAccountRepository(instance, appComponentImpl.accountRepositoryProvider.get());
      return instance;
    }

    private LoginUseCase loginUseCase() {
      // Builds a new CorePreferences, a new DurtRepositoryImpl, a new RegisterUseCase and a new
      // AccessUseCase. Only the EventsRepository among them is shared with the rest of the graph.
      return new LoginUseCase(appComponentImpl.corePreferences(), appComponentImpl.durtRepository(), appComponentImpl.eventsRepositoryProvider.get(), registerUseCase(), accessUseCase());
    }

    private RegisterUseCase registerUseCase() {
      // Builds its own IntegrityHelper and DurtRepositoryImpl. The key service and the version
      // name are the root singletons.
      return new RegisterUseCase(new IntegrityHelper(), appComponentImpl.durtRepository(), appComponentImpl.secureKeyServiceProvider.get(), appComponentImpl.versionNameProvider.get());
    }

    @Override
    public void inject(NotificationMessagingService arg0) {
      // Injects the given instance in place and ignores the returned reference.
      injectNotificationMessagingService(arg0);
    }

    @Override
    public void injectJCGoService(JCGoService arg0) {
      // Each call to this entry point builds a separate command-use-case tree for the service
      // instance passed in.
      injectJCGoService2(arg0);
    }
  }
}
