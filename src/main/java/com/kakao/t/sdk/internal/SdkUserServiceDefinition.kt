/*
 * Koin definition that creates the SdkUserService Retrofit proxy from the unqualified Retrofit
 * instance in the scope.
 */
package com.kakao.t.sdk.internal

import api.SdkUserService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

private object SdkUserServiceDefinition {

    operator fun invoke(scope: Scope, parameter: ParametersHolder): SdkUserService =
        scope.get<Retrofit>().create(SdkUserService::class.java)
}
