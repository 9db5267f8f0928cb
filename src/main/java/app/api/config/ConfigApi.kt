package app.api.config

import com.evlerex.EvleRex_Protect.data.service.remote.config.Configuration
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * Represents a service for managing configuration data.
 */
interface ConfigApi {
    /**
     * Fetches the configuration from the given URL.
     *
     * @param url The URL to fetch the configuration from.
     * @return A [Response] containing the fetched [Configuration], or an error response.
     */
    @GET
    suspend fun fetchConfiguration(
        @Url url: String,
        @Header("Date") date: String,
        @Header("Digest") digest: String,
        @Header("Authorization") authorization: String
    ): Response<Configuration>?
}
