package app.teldeno

/**
 * Pairs an HTTP status code with an optionally parsed body.
 */
data class HttpResponse<T>(val code: Int, val response: T)
