/*
 * Lets Robolectric tests run the app's service and activity with real use cases wired by hand.
 * ShadowIntegrityManagerFactory replaces IntegrityManagerFactory.createStandard, GoTestApp serves
 * as both the Application and its own Hilt component manager, and awaitOnMain drives asynchronous
 * work to an end. Hilt gets one root object from the application. Its retained component always
 * yields the one shared activityComponent, which injects EvlerexGoActivity and supplies the
 * factory that creates EvleRexGoViewModel, while its service builder injects JCGoService. All of
 * these share the app's single events emitter, OkHttpClient and SecureKeyService.
 */
package com.evlerex.go

import android.app.Activity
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
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.theme.ThemeModeManager
import app.usecase.GetEmmUseCase
import app.usecase.RegisterUseCase
import app.usecase.SaveEmmUseCase
import com.evlerex.android_oauth.data.oauth.OAuthManager
import com.evlerex.go.domain.usecases.AccessUseCase
import com.evlerex.go.domain.usecases.CommandUseCase
import com.evlerex.go.domain.usecases.LoginUseCase
import com.evlerex.go.service.JCGoService
import com.evlerex.go.service.JCGoServiceInjector
import com.evlerex.go.utils.IntegrityHelper
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import javax.inject.Provider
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
 * Hands JCGoService and EvlerexGoActivity their members the way the app component does (DaggerAppComponent's
 * commandUseCase()/loginUseCase()/... : a new DurtRepositoryImpl per use case, one events repository).
 */
class GoTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Passed to every use case and injected into both the activity and the service, so all of them
     * work on this one emitter.
     */
    val events = DurtEventEmitter()
    val client = OkHttpClient()
    private val secureKeyService = SecureKeyService()

    /**
     * Every call builds a new repository, but all of them use the same "durt" SharedPreferences
     * file and the CorePreferences of this application, so what one repository stores the others
     * read; its "1.0.0" matches the version given to RegisterUseCase and to JCGoService.
     */
    fun durtRepository() = DurtRepositoryImpl(
        client, CorePreferences(this), DurtPreferences(getSharedPreferences("durt", MODE_PRIVATE)), "1.0.0", packageName,
    )

    /**
     * Builds from the bottom up: access and register come first because LoginUseCase takes both,
     * then the command use case is built over the login. It runs on each service injection, so
     * each injected service gets its own graph.
     */
    private fun commandUseCase(): CommandUseCase {
        val access = AccessUseCase(durtRepository(), IntegrityHelper(), events, SecureKeySigner(secureKeyService))
        val register = RegisterUseCase(IntegrityHelper(), durtRepository(), secureKeyService, "1.0.0")
        val login = LoginUseCase(CorePreferences(this), durtRepository(), events, register, access)
        return CommandUseCase(PkceCallGuard(), events, durtRepository(), login)
    }

    /** The singleton OAuthManager of the app component. */
    val oAuthManager by lazy { OAuthManager(this, CorePreferences(this)) }

    /**
     * Ignores the SavedStateHandle and lifecycle that Hilt hands over, so the view model receives
     * neither; each build call makes a fresh component.
     */
    private val viewModelComponentBuilder = object : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle) = this

        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this

        override fun build() = object : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
            override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> = mapOf(
                EvleRexGoViewModel::class.java.name to Provider {
                    // Each request gives a new view model with its own SaveEmmUseCase and
                    // repository, but the one lazily created oAuthManager.
                    EvleRexGoViewModel(this@GoTestApp, oAuthManager, SaveEmmUseCase(durtRepository(), GetEmmUseCase()))
                },
            )

            override fun getHiltViewModelAssistedMap(): Map<String, Any> = emptyMap()
        }
    }

    /**
     * Serves every activity, because the activity builder ignores the activity it is given and
     * returns this object; each injection gets a fresh ThemeModeManager.
     */
    private val activityComponent = object : ActivityComponent, GeneratedComponent, EvlerexGoActivityInjector,
        DefaultViewModelFactories.ActivityEntryPoint {
        override fun inject(activity: EvlerexGoActivity) {
            activity.eventsRepository = events
            activity.themeModeManager = ThemeModeManager()
        }

        // Names the classes Hilt builds through the map above; the name here has to match the map
        // key, or the request goes to the default view-model factory.
        override fun getHiltInternalFactoryFactory() = DefaultViewModelFactories_InternalFactoryFactory_Factory
            .newInstance(setOf(EvleRexGoViewModel::class.java.name), viewModelComponentBuilder)
    }

    /**
     * The object that generatedComponent returns; Hilt's service and activity-retained managers
     * cast it to their entry points, so it implements both.
     */
    private val component = object : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
        // Each call gives a new retained component with its own RetainedLifecycleImpl; the
        // SavedStateHandleHolder is ignored.
        override fun retainedComponentBuilder() = object : ActivityRetainedComponentBuilder {
            override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this

            override fun build() = object : ActivityRetainedComponent, GeneratedComponent,
                ActivityComponentManager.ActivityComponentBuilderEntryPoint,
                HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
                private val lifecycle = RetainedLifecycleImpl()

                override fun getActivityRetainedLifecycle() = lifecycle

                override fun activityComponentBuilder() = object : ActivityComponentBuilder {
                    override fun activity(activity: Activity) = this

                    override fun build() = activityComponent
                }
            }
        }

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

/**
 * Runs the main looper (where the app's listeners and the activity's work run) until [future] is
 * done; [step] plays the user's and the browser's part between turns.
 */
fun <T> awaitOnMain(future: Future<T>, seconds: Long = 30, step: () -> Unit = {}): T {
    // With the default 30 seconds, the deadline lies 30000 ms after the call.
    val end = System.currentTimeMillis() + seconds * 1000
    // Each turn runs the due main-looper tasks before step, so step sees their effects, then
    // sleeps 5 ms to let background threads move on.
    while (!future.isDone && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        step()
        Thread.sleep(5)
    }
    // Once the deadline has passed, get waits one more second and then throws TimeoutException; a
    // future that failed throws ExecutionException.
    return future.get(1, TimeUnit.SECONDS)
}
