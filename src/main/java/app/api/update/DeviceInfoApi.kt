package app.api.update

import com.evlerex.EvleRex_Protect.data.service.model.DeviceInfoUpdateBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Represents a service for updating device information.
 */
interface DeviceInfoApi {

    /**
     * Sends an update request to the specified URL with the provided device information.
     *
     * @param url                 The URL of the endpoint for updating device information.
     * @param deviceInfoUpdateBody   The device information to be updated.
     * @return A Response for the update request, or an error response.
     */
    @POST
    suspend fun updateDeviceInfo(
        @Url url: String,
        @Body deviceInfoUpdateBody: DeviceInfoUpdateBody,
        @Header("Date") date: String,
        @Header("Digest") digest: String,
        @Header("Authorization") authorization: String
    ): Response<Any>?
}
