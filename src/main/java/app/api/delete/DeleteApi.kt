package app.api.delete

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * Represents a data remote resource that can delete a resource from a remote server.
 */

interface DeleteApi {
    /**
     * Deletes a resource from the remote server.
     *
     * @param url The URL of the resource to delete.
     * @return A [Response] containing a [Unit] if the deletion was successful, or a [Response] with an error code if the deletion failed.
     */
    @DELETE
    suspend fun deleteResource(
        @Url url: String,
        @Header("Date") date: String,
        @Header("Digest") digest: String,
        @Header("Authorization") authorization: String
    ): Response<Unit>?
}
