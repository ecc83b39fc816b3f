/*
 * Koin factory that wraps the given LocationProvider in a new ExternalLocationProvider whenever
 * Koin asks it for a LocationProvider2.
 */
package com.kakao.t.sdk.internal

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import appinfo.LocationProvider2
import com.kakao.t.sdk.LocationProvider

internal class ExternalLocationProviderDefinition(private val locationProvider: LocationProvider) :
    (Scope, ParametersHolder) -> LocationProvider2 {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocationProvider2 {
        return ExternalLocationProvider(
            locationProvider
        )
    }
}
