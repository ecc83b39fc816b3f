/*
 * Builds a BackgroundUpdateUseCase for Koin by resolving its one NaviRepository from the given
 * scope; each invoke call constructs a new instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.drive.usecase.BackgroundUpdateUseCase
import app.common3.NaviRepository

object BackgroundUpdateUseCaseFactory : (Scope, ParametersHolder) -> BackgroundUpdateUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): BackgroundUpdateUseCase =
        BackgroundUpdateUseCase(scope.get<NaviRepository>())
}
