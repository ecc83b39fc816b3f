/*
 * Koin definition that creates the SdkService Retrofit proxy from the Retrofit instance qualified
 * as apiRetrofit, not the unqualified one.
 */
package com.kakao.t.sdk.internal

import com.kakao.t.sdk.apiRetrofit
import com.kakao.t.sdk.internal.data.SdkService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

private object SdkServiceDefinition {

    operator fun invoke(scope: Scope, parameter: ParametersHolder): SdkService =
        scope.get<Retrofit>(apiRetrofit).create(SdkService::class.java)
}
