/*
 * Holds the DURT session's local state next to its three network calls (nonce, access request,
 * device registration). The local state is the organization and system ids, the token, the
 * user-verification time, the managed and enabled flags, and the name and order. Setters and
 * getters come in pairs over that stored state.
 */
package app.action

import app.teldeno.HttpResponse
import com.evlerex.go.data.model.durt.DURTAccessRequest
import com.evlerex.go.data.model.durt.DURTAccessResponse
import com.evlerex.go.data.model.durt.DURTDeviceInfo
import com.evlerex.go.data.model.durt.DURTRegisterRequest
import com.evlerex.go.data.model.durt.DURTRegisterResponse
import com.evlerex.go.data.model.durt.DurtAccountForUI

/**
 * The DURT account's stored state and the Go API calls.
 */
interface DurtRepository {
    fun setOrganizationId(organizationId: String?)

    fun setUvTime(uvTime: Long)

    fun clearSession()

    fun getOrganizationId(): String?

    fun getSystemId(): String?

    fun requestNonce(): HttpResponse<String?>?

    fun getToken(): String?

    fun storeToken(token: String)

    /**
     * The result has two nullable layers. The HttpResponse itself can be null, and a response that
     * did arrive can still carry a null body, so callers must check each layer.
     */
    fun requestAccess(body: DURTAccessRequest): HttpResponse<DURTAccessResponse?>?

    fun setAppManaged(isManaged: Boolean)

    fun registerDevice(body: DURTRegisterRequest): HttpResponse<DURTRegisterResponse?>?

    fun setSystemId(systemId: String?)

    fun setDurtEnabled(isEnabled: Boolean)

    /**
     * getDeviceInfo never returns null by its type, while getAccountForUi may return null.
     */
    fun getDeviceInfo(): DURTDeviceInfo

    fun isAppManaged(): Boolean

    fun getAccountForUi(): DurtAccountForUI?

    fun getPackageName(): String

    fun isDurtEnabled(): Boolean

    fun setDurtName(name: String)

    fun setDurtOrder(order: Int)
}
