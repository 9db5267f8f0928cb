/*
 * Retrofit call that POSTs a body to a caller-given URL with caller-supplied Date, Digest and
 * Authorization headers, returning the TOTP secret wrapped in a Response.
 */
package app.totp

import com.evlerex.EvleRex_Protect.data.service.remote.totp.GetOrCreateTotpBody
import com.evlerex.EvleRex_Protect.data.service.remote.totp.TotpSecret
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface TotpApi {

    @POST
    suspend fun createOrGetTotpSecret(
        @Url url: String,
        @Body body: GetOrCreateTotpBody,
        @Header("Date") date: String,
        @Header("Digest") digest: String,
        @Header("Authorization") authorization: String
    ): Response<TotpSecret>
}
