/*
 * Builds a PreRouteUseCase for Koin after configuring the scope's ApiServiceProvider, then hands
 * it a PreRouteApi together with the provider's retrofit.
 */
package app.di2

import app.common3.PreRouteApi
import app.drive.usecase.PreRouteUseCase
import app.api5.ApiServiceProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreRouteUseCaseFactory : Function2<Scope, ParametersHolder, PreRouteUseCase> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): PreRouteUseCase {
        val provider = factory.get<ApiServiceProvider>()

        // Both settings are written before retrofit is read; if ApiServiceProvider is registered
        // as a single, the change also reaches every other holder of it.
        provider.keepAliveDurationSec = 10L

        provider.needRetryGeneralError = false

        val retrofit = provider.retrofit
        return PreRouteUseCase(
            factory.get<PreRouteApi>(),
            retrofit,
        )
    }

}
