/*
 * Producers call one of the suspend emit functions, passing the callback to be answered when the
 * event needs one. The consumer collects every event as an AuthAction from the single events flow.
 */
package app.action

import app.teldeno.BiometricCallback
import app.teldeno.OAuthResultListener
import kotlinx.coroutines.flow.SharedFlow

/**
 * The Go flow's events, from the service and its use cases to EvlerexGoActivity.
 */
interface EventsRepository {
    val events: SharedFlow<AuthAction>

    suspend fun emitAccess(callback: BiometricCallback)

    suspend fun emitResponse(callback: OAuthResultListener)

    suspend fun emitRegistered()

    suspend fun emitDeviceStatus()

    suspend fun emitUnregistered()

    suspend fun emitRefresh()
}
