/*
 * Builds a GetCurrentAddressUseCase for Koin from a LocationProvider2 and an AddressResolver
 * looked up in the requesting scope, passed in that constructor order.
 */
package app.di2

import app.common3.LocationProvider2
import app.location5.AddressResolver
import app.location5.GetCurrentAddressUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetCurrentAddressUseCaseFactory : Function2<Scope, ParametersHolder, GetCurrentAddressUseCase> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): GetCurrentAddressUseCase {
        return GetCurrentAddressUseCase(
            factory.get<LocationProvider2>(),
            factory.get<AddressResolver>(),
        )
    }

}
