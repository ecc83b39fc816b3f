/*
 * Koin factory that returns an unbuilt Retrofit.Builder set to the gateway URL and the scope's
 * client; the Retrofit factories add call adapters and build it.
 */
package com.kakao.t.sdk.internal

import app.app.network.converter.CustomGsonConverterFactory
import app.config3.ServiceUrlConfig
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitBuilderFactory : (Scope, ParametersHolder) -> Retrofit.Builder {
    override fun invoke(scope: Scope, params: ParametersHolder): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(scope.get<ServiceUrlConfig>().gatewayUrl.toHttpUrl())
            .client(scope.get())
            .addConverterFactory(CustomGsonConverterFactory(scope.get()))
            .addConverterFactory(GsonConverterFactory.create(scope.get()))
    }
}
