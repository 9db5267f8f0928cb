/*
 * Logs the URL, status code and reason message of each HTTP response passing through an OkHttp
 * chain, picks the log level from the status, and returns the response unchanged.
 */
package app.util2

import app.log.AppLogger
import okhttp3.Interceptor
import okhttp3.Response

class HttpLogInterceptor: Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val url = original.url
        val response = chain.proceed(original.newBuilder().build())
        if (response != null) {
            // Example: 401 logs a warning, 404 or 500 logs an error, and 200 or 302 logs info; the
            // body is never read, so the caller still receives it intact.
            if(response.code >= 400) {
                if(response.code == 401) {
                    AppLogger.logWarning("$url onResponse code : ${response.code}; response : ${response.message}")
                }else{
                    AppLogger.logError("$url onResponse code : ${response.code}; response : ${response.message}")
                }
            }else{
                AppLogger.logInfo("$url onResponse code : ${response.code}; response : ${response.message}")
            }
        }
        return response
    }
}
