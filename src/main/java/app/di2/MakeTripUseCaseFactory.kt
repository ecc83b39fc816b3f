/*
 * Builds a MakeTripUseCase for Koin by resolving a NaviRepository from the given scope; each
 * invoke call constructs a new instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.drive.usecase.MakeTripUseCase
import app.common3.NaviRepository

object MakeTripUseCaseFactory : (Scope, ParametersHolder) -> MakeTripUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): MakeTripUseCase =
        MakeTripUseCase(scope.get<NaviRepository>())
}
