/*
 * Adds the session token, the service id and a JSON content type header to each request on the
 * client it is installed in, then returns the response unchanged.
 */
package api.gateway

import okhttp3.Interceptor
import okhttp3.Response

class AuthTokenInterceptor(val token: String, val serviceId: String) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response =
            chain.proceed(
                chain.request()
                    .newBuilder()
                    .addHeader("x-token", token)
                    .addHeader("x-service-id", serviceId)
                    .addHeader("Content-Type", "application/json")
                    .build(),
            )
        return response
    }
}
