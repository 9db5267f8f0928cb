/*
 * Retrofit service for push calls to full URLs supplied by the caller. Both GETs carry Date,
 * Digest and Authorization headers whose values the caller computes and passes in; this interface
 * only places them on the request. postPushEndpoints sends just a body and returns the pending
 * authorizations.
 */
package app.network.push

import com.evlerex.EvleRex_Protect.data.service.model.PushAuthenticationDetailsResponse
import com.evlerex.EvleRex_Protect.data.service.model.PushEndpoints
import com.evlerex.EvleRex_Protect.data.service.remote.notification.LostNotification
import com.evlerex.EvleRex_Protect.data.service.remote.notification.PendingAuthorizations
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface PushApi {

    @GET
    suspend fun getPushAuthenticationDetails(
        @Url url: String,
        @Header("Date") date: String,
        @Header("Digest") digest: String,
        @Header("Authorization") authorization: String
    ): Response<PushAuthenticationDetailsResponse>

    @POST
    suspend fun postPushEndpoints(
        @Url url: String,
        @Body pushEndpoints: PushEndpoints
    ): Response<PendingAuthorizations>

    @GET
    suspend fun getLostNotification(
        @Url url: String,
        @Header("Date") date: String,
        @Header("Digest") digest: String,
        @Header("Authorization") authorization: String
    ): Response<LostNotification>
}
