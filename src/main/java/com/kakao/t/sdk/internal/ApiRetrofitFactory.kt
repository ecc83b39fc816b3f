package com.kakao.t.sdk.internal

import app.network.ErrorHandlingCallAdapterFactory
import app.network.error.ApiErrorAdapter
import f71.a_2
import j61.androidContext
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

internal object ApiRetrofitFactory : (a_2, c71.a_2) -> Retrofit {
    override fun invoke(scope: a_2, params: c71.a_2): Retrofit {
        // This differs from AltApiRetrofitFactory only in the error adapter.
        return scope.get<Retrofit.Builder>()
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory(scope.androidContext(), ApiErrorAdapter(), scope.get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .build()
    }
}
