package com.evlerex.go

import android.app.Application
import android.app.Service
import android.content.Context
import android.os.Looper
import app.action.EventsRepository
import app.auth.PkceCallGuard
import app.security.prefs.CorePreferences
import app.security.prefs.SecureKeyService
import app.teldeno.DurtEventEmitter
import app.teldeno.DurtPreferences
import app.teldeno.DurtRepositoryImpl
import app.teldeno.SecureKeySigner
import app.usecase.RegisterUseCase
import com.evlerex.go.domain.usecases.AccessUseCase
import com.evlerex.go.domain.usecases.CommandUseCase
import com.evlerex.go.domain.usecases.LoginUseCase
import com.evlerex.go.service.JCGoService
import com.evlerex.go.service.JCGoServiceInjector
import com.evlerex.go.utils.IntegrityHelper
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.integrity.DeviceIntegrityService

/** Play Integrity's device service is the stand-in (the Play Store's service is not on this JVM). */
@Implements(IntegrityManagerFactory::class)
class ShadowIntegrityManagerFactory {
    companion object {
        @JvmStatic
        @Implementation
        fun createStandard(context: Context): StandardIntegrityManager = DeviceIntegrityService(context)
    }
}

/**
 * Hands JCGoService its members the way the app component does (DaggerAppComponent's
 * commandUseCase()/loginUseCase()/... : a new DurtRepositoryImpl per use case, one events repository).
 */
class GoTestApp : Application(), GeneratedComponentManager<Any> {
    val events = DurtEventEmitter()
    val client = OkHttpClient()
    private val secureKeyService = SecureKeyService()

    fun durtRepository() = DurtRepositoryImpl(
        client, CorePreferences(this), DurtPreferences(getSharedPreferences("durt", MODE_PRIVATE)), "1.0.0", packageName,
    )

    private fun commandUseCase(): CommandUseCase {
        val access = AccessUseCase(durtRepository(), IntegrityHelper(), events, SecureKeySigner(secureKeyService))
        val register = RegisterUseCase(IntegrityHelper(), durtRepository(), secureKeyService, "1.0.0")
        val login = LoginUseCase(CorePreferences(this), durtRepository(), events, register, access)
        return CommandUseCase(PkceCallGuard(), events, durtRepository(), login)
    }

    private val component = object : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint {
        override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
            override fun service(service: Service) = this

            override fun build() = object : dagger.hilt.android.components.ServiceComponent, JCGoServiceInjector {
                override fun injectJCGoService(service: JCGoService) {
                    service.commandUseCase = commandUseCase()
                    service.versionName = "1.0.0"
                    service.goEventsRepository = events as EventsRepository
                }
            }
        }
    }

    override fun generatedComponent(): Any = component
}

/** Runs the main looper (where the app's listeners and the activity's work run) until [future] is done. */
fun <T> awaitOnMain(future: Future<T>, seconds: Long = 30): T {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!future.isDone && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return future.get(1, TimeUnit.SECONDS)
}
