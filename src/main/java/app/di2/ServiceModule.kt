/*
 * Builds the networking stack and the service objects that sit on top of it. Control runs from
 * provideOkHttpClient to provideRetrofit, which fixes one base URL and a Gson JSON converter. Each
 * provide…Api method then asks that Retrofit for a generated implementation of an API interface,
 * and the matching provide…Service method wraps it. The remaining factories construct helpers that
 * take no arguments. Nothing is cached, so calling provideOkHttpClient or provideRetrofit twice
 * yields separate objects.
 */
package app.di2

import app.totp.TotpApi
import app.util2.HttpLogInterceptor
import app.util2.TokenGenerator
import app.theme.ThemeModeManager
import app.security.prefs.SecureKeyService
import com.evlerex.EvleRex_Protect.data.service.NotificationMessagingService
import com.evlerex.EvleRex_Protect.data.service.remote.PushVerificationService
import com.evlerex.EvleRex_Protect.data.service.remote.config.ConfigService
import com.evlerex.EvleRex_Protect.data.service.remote.deleteaccount.DeleteAccountService
import com.evlerex.EvleRex_Protect.data.service.remote.deviceInfo.DeviceInfoService
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushAuthenticationService
import com.evlerex.EvleRex_Protect.data.service.remote.pushAuthentication.PushEnrollmentService
import com.evlerex.EvleRex_Protect.data.service.remote.totp.TotpService
import com.evlerex.core_android.core.SqlCipherInitializer
import retrofit2.Retrofit

class ServiceModule {
    /**
     * Every API interface created from this Retrofit resolves its relative paths against the
     * single base URL set here. Request and response bodies are converted through Gson.
     */
    fun provideRetrofit(okHttpClient: okhttp3.OkHttpClient): retrofit2.Retrofit =
        retrofit2.Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://console.example")
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()

    /**
     * Service wrappers take only the API interface, so any implementation of it can be passed in
     * place of the Retrofit-generated one.
     */
    fun provideConfigService(iConfigService: app.api.config.ConfigApi) = ConfigService(iConfigService)
    /**
     * retrofit.create accepts only interfaces and returns a proxy that turns each declared method
     * call into an HTTP request.
     */
    fun provideConfigApi(retrofit: retrofit2.Retrofit): app.api.config.ConfigApi = retrofit.create(app.api.config.ConfigApi::class.java)
    fun provideTotpApi(retrofit: Retrofit): TotpApi = retrofit.create(TotpApi::class.java)
    fun provideTotpService(iTotpService: TotpApi) = TotpService(iTotpService)
    fun provideTokenGenerator() = TokenGenerator()
    fun provideDeleteAccountService(iDeleteAccountService: app.api.delete.DeleteApi) = DeleteAccountService(iDeleteAccountService)
    fun provideDeviceInfoService(iDeviceInfoService: app.api.update.DeviceInfoApi) = DeviceInfoService(iDeviceInfoService)
    fun provideDeviceInfoApi(retrofit: retrofit2.Retrofit): app.api.update.DeviceInfoApi = retrofit.create(app.api.update.DeviceInfoApi::class.java)
    fun provideThemeModeManager() = ThemeModeManager()
    fun provideDeleteAccountApi(retrofit: retrofit2.Retrofit): app.api.delete.DeleteApi = retrofit.create(app.api.delete.DeleteApi::class.java)
    fun providePushAuthenticationApi(retrofit: retrofit2.Retrofit): app.network.push.PushApi = retrofit.create(app.network.push.PushApi::class.java)
    fun providePushVerificationApi(retrofit: retrofit2.Retrofit): app.api.push.PushVerificationApi = retrofit.create(app.api.push.PushVerificationApi::class.java)
    fun provideNotificationMessagingService() = NotificationMessagingService()

    /**
     * Each call builds a new client with its own connection pool and dispatcher, so two calls
     * share no connections.
     */
    fun provideOkHttpClient() =
        okhttp3.OkHttpClient.Builder().apply {
            // Caps an entire call, including connecting, redirects and reading the body, at 2
            // minutes, above the 20 + 30 + 30 seconds of the per-phase limits below.
            callTimeout(2, java.util.concurrent.TimeUnit.MINUTES)
            connectTimeout(20, java.util.concurrent.TimeUnit.SECONDS)
            // Read and write timeouts apply to each single socket read or write, not to the whole
            // body.
            readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            // Registered with addInterceptor rather than as a network interceptor, so it sees each
            // call once, not each redirect or retry.
            addInterceptor(HttpLogInterceptor())
        }.build()

    fun providePushAuthenticationService(iPushAuthenticationService: app.network.push.PushApi) =
        PushAuthenticationService(iPushAuthenticationService)

    fun providePushEnrollmentService(pushEnrollmentService: app.network.push.EnrollmentApi) =
        PushEnrollmentService(pushEnrollmentService)

    fun providePushEnrollmentApi(retrofit: retrofit2.Retrofit): app.network.push.EnrollmentApi = retrofit.create(app.network.push.EnrollmentApi::class.java)

    fun provideSecureKeyService() = SecureKeyService()

    fun provideSqlCipherInitializer() = SqlCipherInitializer()

    fun providePushVerificationService(iPushVerificationService: app.api.push.PushVerificationApi) =
        PushVerificationService(iPushVerificationService)
}
