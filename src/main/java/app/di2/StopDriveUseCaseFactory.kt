package app.di2

import app.common3.NaviEngine
import app.drive.usecase.StopDriveUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for StopDriveUseCase, built from the unqualified NaviEngine. Injection
 * parameters are ignored.
 */
internal object StopDriveUseCaseFactory : (Scope, ParametersHolder) -> StopDriveUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): StopDriveUseCase {
        val naviEngine = scope.get<NaviEngine>(null, null)
        return StopDriveUseCase(naviEngine)
    }
}
