package app.api.push

import com.evlerex.EvleRex_Protect.data.service.model.PushVerificationDetailsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * Represents an interface for retrieving push verification details.
 */
interface PushVerificationApi {
    /**
     * Fetches verification details from a given URL.
     *
     * @param url The URL endpoint to fetch the details from.
     * @return A [Response] containing a [PushVerificationDetailsResponse].
     */
    @GET
    suspend fun fetchVerificationDetails(
        @Url url: String,
        @Header("Date") date: String,
        @Header("Digest") digest: String,
        @Header("Authorization") authorization: String
    ): Response<PushVerificationDetailsResponse>?
}
