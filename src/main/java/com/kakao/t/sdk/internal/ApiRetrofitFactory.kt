/*
 * Koin factory that builds a Retrofit the same way as the alt-API variant, except that its
 * error-handling adapter parses failures with ApiErrorAdapter.
 */
package com.kakao.t.sdk.internal

import app.network.ErrorHandlingCallAdapterFactory
import app.network.error.ApiErrorAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.android.ext.koin.androidContext
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

internal object ApiRetrofitFactory : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(scope: Scope, params: ParametersHolder): Retrofit {
        // Adapter order matters: the error-handling factory is added first, so it is tried before
        // the RxJava2 async factory.
        return scope.get<Retrofit.Builder>()
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory(scope.androidContext(), ApiErrorAdapter(), scope.get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .build()
    }
}
