/*
 * Adds provider-supplied headers to each request before passing it down the OkHttp chain.
 * Providers run one at a time, sorted by name so their order is stable.
 */
package app.network3

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val headerProviders: Set<HeaderProvider>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        headerProviders.sortedBy { it.name }
            .forEach { headerProvider ->
                runBlocking {
                    headerProvider.getValue(originalRequest)
                }?.let { value ->
                    builder.header(headerProvider.name, value)
                }
            }
        return chain.proceed(builder.build())
    }

}
