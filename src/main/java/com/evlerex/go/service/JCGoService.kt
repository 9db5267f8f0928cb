/*
 * Runs a local Ktor HTTP server on Netty inside an Android service, listening on loopback port
 * 1028 and accepting cross-origin POST requests from two console origins, which the command route
 * handles. onStartCommand arms a three-minute lifetime timer and starts the server, reusing a
 * running engine or building a fresh one. When the timer fires the service stops itself, and
 * onDestroy shuts the engine down. The running flag lives in the companion object, so it is shared
 * process-wide and is updated both by the start and stop methods and by the engine's own start and
 * stop events. Status pages map exceptions thrown during a call to responses.
 */
package com.evlerex.go.service

import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import app.action.EventsRepository
import app.teldeno.OAuthResultListener
import app.lock.LockStateChecker
import app.log.AppLogger
import com.evlerex.go.domain.usecases.CommandUseCase
import com.evlerex.go.service.controllers.registerCommandRoute
import com.evlerex.go.utils.IntegrityHelper
import dagger.hilt.android.AndroidEntryPoint
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.gson.gson
import io.ktor.server.application.ApplicationStarted
import io.ktor.server.application.ApplicationStopped
import io.ktor.server.application.install
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.netty.NettyApplicationEngine
import io.ktor.server.plugins.BadRequestException
import io.ktor.server.plugins.callloging.CallLogging
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.plugins.cors.routing.CORS
import io.ktor.server.plugins.statuspages.StatusPages
import io.ktor.server.response.respond
import io.ktor.server.routing.Routing
import io.netty.util.internal.logging.InternalLoggerFactory
import io.netty.util.internal.logging.JdkLoggerFactory
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@AndroidEntryPoint
class JCGoService : BaseJCGoService() {
    /**
     * Injected by Hilt during super.onCreate, so these are usable only after that call; all three
     * are passed to the command route.
     */
    @Inject lateinit var commandUseCase: CommandUseCase
    @Inject lateinit var versionName: String
    @Inject lateinit var goEventsRepository: EventsRepository

    var oAuthResultListener: OAuthResultListener? = null

    /**
     * Null until initServer builds it; reset to null by stopServer, by the stopped event, and by
     * startServer when an engine exists but is not running.
     */
    private var engine: NettyApplicationEngine? = null

    companion object ServiceControl {
        /**
         * Companion fields belong to the class, not to an instance, so a recreated service sees
         * the values left by the previous one.
         */
        private var serverRunning = false
        private var serverEnabled = false

        fun getServerEnabled(): Boolean = serverEnabled

        fun getServerRunning(): Boolean = serverRunning

        fun setServerEnabled(enabled: Boolean) {
            serverEnabled = enabled
        }

        fun setServerRunning(running: Boolean) {
            serverRunning = running
        }

        private fun isEligibleFor(
            service: JCGoService,
        ): Boolean {
            // Eligible when biometrics are ready, or when the device has a secure lock and
            // biometrics are unavailable; a secure device whose biometrics are available but not
            // ready is not eligible.
            return LockStateChecker.isBiometricReady(service) ||
                    (LockStateChecker.isDeviceSecure(service) && LockStateChecker.isBiometricUnavailable(service))
        }

        private fun onLifetimeExpired(service: JCGoService) {
            AppLogger.logInfo("Service lifetime timeout")
            // stopSelf leads to onDestroy, which removes the timer and stops the engine.
            service.stopSelf()
        }
    }

    private val binder = LocalBinder()

    // LifetimeTimeout
    private val handler = Handler()
    private val stopTimeoutTask = Runnable {
        onLifetimeExpired(this)
    }


    // This is the object that receives interactions from clients.
    inner class LocalBinder : Binder() {
        /**
         * Bound clients get the service instance itself and can reach its public members, such as
         * oAuthResultListener.
         */
        fun getService(): JCGoService = this@JCGoService
    }

    private fun initServer() {
        AppLogger.logInfo("JCGoService: Start Initiating Server")
        // Sends Netty's internal logging through java.util.logging; this is set before the engine
        // is built so Netty's loggers pick it up.
        InternalLoggerFactory.setDefaultFactory(JdkLoggerFactory.INSTANCE)
        // Binding to the loopback address means only processes on the device can connect; the
        // engine's coroutine context comes from a new scope on the default dispatcher.
        engine = CoroutineScope(Dispatchers.Default).embeddedServer(Netty, 1028, host = "127.0.0.1", module = {
            install(CallLogging)
            install(CORS) {
                allowHeader(HttpHeaders.Accept)
                allowHeader(HttpHeaders.ContentType)
                allowHeader("X-Requested-With")
                // The console reads the service version from this header of the cross-origin answer.
                exposeHeader("x-jc-go")

                // Only these two exact origins pass, and the plugin refuses a cross-origin request
                // from any other origin.
                allowOrigins { origin ->
                    origin == "https://console.service.example" ||
                            origin == "https://console.eu.service.example"
                }

                // Across origins, only POST and the OPTIONS preflight are allowed.
                allowMethod(HttpMethod.Post)
                allowMethod(HttpMethod.Options)
            }
            install(ContentNegotiation) {
                gson {
                    // Configure Gson here if needed
                }
            }

            install(Routing) {
                // isEligibleFor is evaluated once, when this module runs at engine start, so the
                // route gets a fixed Boolean; a later change in lock or biometric state takes
                // effect only after a new engine is built.
                registerCommandRoute(
                    commandUseCase,
                    isEligibleFor(this@JCGoService),
                    goEventsRepository,
                    this@JCGoService,
                    versionName
                )
            }
            install(StatusPages) {
                exception<Throwable> { call, cause ->
                    when (cause) {
                        is CustomException -> {
                            AppLogger.logWarningWithThrowable(cause,"JCGoService: CustomException")
                            // A body wins over the description, so subclasses that set an
                            // ErrorResponse reply with their own status and that object serialized
                            // by Gson.
                            if (cause.body != null) call.respond(cause.status, cause.body)
                            else call.respond(cause.status, cause.description)
                        }

                        // A bad request is the caller's fault, not an internal error.
                        is BadRequestException -> call.respond(HttpStatusCode.BadRequest, "Bad Request")

                        else -> {
                            AppLogger.logWarningWithThrowable(cause, "JCGoService: InternalServerError")
                            val description = "Unknown Error"
                            call.respond(HttpStatusCode.InternalServerError, description)
                        }
                    }
                    // Runs after every branch, whichever kind of exception was mapped.
                    goEventsRepository.emitRegistered()
                }
            }
            environment.monitor.subscribe(ApplicationStarted) {
                AppLogger.logInfo("JCGoService: Server started")
                // Keeps the shared flag in step with the engine's own lifecycle events.
                setServerRunning(true)
            }
            environment.monitor.subscribe(ApplicationStopped) {
                AppLogger.logInfo("JCGoService: Server stopped")
                setServerRunning(false)
                // Clearing the engine here makes the next startServer build a new one instead of
                // restarting this one.
                engine = null
            }
        })
    }

    private fun scheduleLifetimeTimeout() {
        // 3 * 60 * 1000 ms = 180000 ms, or three minutes; every start command replaces the pending
        // timeout with a new one.
        handler.removeCallbacks(stopTimeoutTask)
        handler.postDelayed(stopTimeoutTask, 3 * 60 * 1000L)
    }

    private fun startServer() {
        IntegrityHelper.warmUp(this)
        // A stopped engine is discarded rather than restarted; for example, after a stop event
        // running is false, so the engine is nulled and rebuilt below.
        if (engine != null && !getServerRunning()) { // prepare the engine object to be recreated.
            engine = null
        }
        if (engine == null) {
            AppLogger.logInfo("JCGoService: Server Null: Initializing")
            initServer()
        }
        // A running engine already holds the port, so only a new or stopped one is started.
        if (!getServerRunning()) engine?.start()
        // Set at once rather than waiting for the started event, so a second start command
        // arriving in quick succession does not call start again.
        setServerRunning(true)
    }

    private fun stopServer() {
        AppLogger.logInfo("JCGoService: Stop Now Called")
        // Ktor's stop takes a 50 ms grace period and a 50 ms timeout, so calls still in progress
        // get little time to finish.
        engine?.stop(50, 50)  // stop the engine, with some "some grace period"
        engine = null // prepare the engine object to be recreated
        setServerRunning(false)
    }

    override fun onBind(intent: Intent): IBinder {
        AppLogger.logInfo("JCGoService: onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        AppLogger.logInfo("JCGoService: onCreate")
    }

    override fun onDestroy() {
        // Removing the pending timeout keeps stopTimeoutTask from calling stopSelf on a destroyed
        // service.
        handler.removeCallbacks(stopTimeoutTask)
        stopServer()
        AppLogger.logInfo("JCGoService: Service Destroyed")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.logInfo("JCGoService: Start Command")
        scheduleLifetimeTimeout()
        startServer()
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent, which rearms the timer and restarts the server.
        return START_STICKY
    }
}
