/*
 * Builds a SetSoundContainerUseCase for Koin around the NaviRepository resolved from the
 * requesting scope, creating a fresh use case on each request.
 */
package app.di2

import app.common3.NaviRepository
import app.drive.usecase.SetSoundContainerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SetSoundContainerUseCaseFactory : Function2<Scope, ParametersHolder, SetSoundContainerUseCase> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): SetSoundContainerUseCase {
        return SetSoundContainerUseCase(
            factory.get<NaviRepository>(),
        )
    }

}
