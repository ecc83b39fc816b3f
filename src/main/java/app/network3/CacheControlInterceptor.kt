/*
 * Rewrites each outgoing request's cache policy. The NO_CACHE debug flag forces the network;
 * otherwise the request's own policy is set back unchanged.
 */
package app.network3

import app.feature.DebugFeature
import app.feature.FeatureFlags
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheControlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val cacheControl = if (FeatureFlags.isFeatureEnabled(DebugFeature.NO_CACHE)) {
            CacheControl.FORCE_NETWORK
        } else {
            chain.request().cacheControl
        }
        val request = chain.request().newBuilder()
            .cacheControl(cacheControl)
            .build()
        return chain.proceed(request)
    }

}
