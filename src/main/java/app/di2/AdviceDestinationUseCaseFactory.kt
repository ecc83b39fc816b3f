/*
 * Builds an AdviceDestinationUseCase for Koin by resolving its NaviSdkApi from the given scope;
 * useCaseModule registers it as a factory, so each request builds a new one.
 */
package app.di2

import app.common3.NaviSdkApi
import app.poi.detail.AdviceDestinationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdviceDestinationUseCaseFactory : Function2<Scope, ParametersHolder, AdviceDestinationUseCase> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): AdviceDestinationUseCase {
        return AdviceDestinationUseCase(
            factory.get<NaviSdkApi>(),
        )
    }

}
