/*
 * Retrofit service for enrollment, WebAuthn and push-transaction calls, each taking its full URL
 * through @Url rather than a path on a base URL. Both POSTs send JSON bodies, and results come
 * back as Response, so callers check the status code themselves. postPushTransaction returns no
 * body.
 */
package app.network.push

import com.evlerex.EvleRex_Protect.data.service.model.EnrollmentRequestBody
import com.evlerex.EvleRex_Protect.data.service.model.EnrollmentRequestResponse
import com.evlerex.EvleRex_Protect.data.service.model.PushTransactionBody
import com.evlerex.EvleRex_Protect.data.service.model.WebAuthnResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface EnrollmentApi {

    @POST
    @Headers("Content-Type: application/json")
    suspend fun postEnrollmentRequest(
        @Url url: String,
        @Body enrollmentRequestBody: EnrollmentRequestBody
    ): Response<EnrollmentRequestResponse>

    @GET
    suspend fun getWebAuthnResponse(
        @Url url: String
    ): Response<WebAuthnResponse>

    @POST
    @Headers("Content-Type: application/json")
    suspend fun postPushTransaction(
        @Url url: String,
        @Body pushTransactionBody: PushTransactionBody
    ): Response<Unit>
}
