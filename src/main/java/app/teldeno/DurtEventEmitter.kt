/*
 * Publishes authentication actions to collectors through one shared flow, with a fixed mapping
 * from each emit method to one AuthAction value. The flow has no replay and no buffer, so emit
 * suspends until every current collector has taken the value, and a value emitted while nothing is
 * collecting is dropped.
 */
package app.teldeno

import app.action.AuthAction
import app.action.EventsRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class DurtEventEmitter : EventsRepository {

    private val _events = MutableSharedFlow<AuthAction>()
    /**
     * Exposed read-only so that only this class can emit.
     */
    override val events: SharedFlow<AuthAction> = _events

    override suspend fun emitAccess(callback: BiometricCallback) {
        _events.emit(AuthAction.ShowBiometricPrompt(callback))
    }

    override suspend fun emitResponse(callback: OAuthResultListener) {
        _events.emit(AuthAction.AuthenticateOAuth(callback))
    }

    override suspend fun emitRegistered() {
        _events.emit(AuthAction.Retry)
    }

    override suspend fun emitDeviceStatus() {
        _events.emit(AuthAction.Finish)
    }

    override suspend fun emitUnregistered() {
        _events.emit(AuthAction.Dismiss)
    }

    override suspend fun emitRefresh() {
        _events.emit(AuthAction.Reset)
    }
}
