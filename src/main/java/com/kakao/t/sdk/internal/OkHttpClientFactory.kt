/*
 * Koin factory that derives the SDK client from the qualified base OkHttpClient through
 * newBuilder, so the base client stays unchanged. It adds the SDK gateway header interceptor and a
 * CacheControlInterceptor only when devtools are enabled. Every qualified logging interceptor is
 * added as a network interceptor.
 */
package com.kakao.t.sdk.internal

import app.network3.CacheControlInterceptor
import app.network3.HeaderInterceptor
import qualifiers.ProductUtils
import appinfo.BuildInfo
import com.kakao.t.sdk.sdkGatewwayHeaderInterceptor
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import okhttp3.Interceptor
import okhttp3.OkHttpClient

internal object OkHttpClientFactory : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, params: ParametersHolder): OkHttpClient {
        return scope.get<OkHttpClient>(qualifier = ProductUtils.getBaseOkHttpClient())
            .newBuilder()
            .addInterceptor(scope.get<HeaderInterceptor>(qualifier = sdkGatewwayHeaderInterceptor))
            .apply {
                if (scope.get<BuildInfo>().isDevtoolEnabled) {
                    addInterceptor(CacheControlInterceptor())
                }
            }
            .apply {
                // OkHttp runs network interceptors against the request actually sent, after
                // application interceptors such as the header one, so the logs include the headers
                // they add.
                scope.get<List<Interceptor>>(qualifier = ProductUtils.getNetworkLoggingInterceptors()).forEach {
                    addNetworkInterceptor(it)
                }
            }
            .build()
    }
}
