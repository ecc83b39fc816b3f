package com.kakao.t.sdk.internal

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder
import appinfo.LocationProvider2
import com.kakao.t.sdk.LocationProvider

internal class ExternalLocationProviderDefinition(private val locationProvider: LocationProvider) :
    (KoinScope, ParametersHolder) -> LocationProvider2 {
    /**
     * Adapts the public LocationProvider to LocationProvider2; a new wrapper is built on every
     * call.
     */
    override fun invoke(scope: KoinScope, parameters: ParametersHolder): LocationProvider2 {
        return ExternalLocationProvider(
            locationProvider
        )
    }
}
