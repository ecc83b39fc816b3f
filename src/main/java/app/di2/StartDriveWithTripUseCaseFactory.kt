/*
 * Builds a StartDriveWithTripUseCase for Koin from a NaviEngine and two drive-info use cases, all
 * resolved from the given scope.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.drive.usecase.StartDriveWithTripUseCase
import app.common3.NaviEngine
import app.drive.usecase.UpdateDriveInfoUseCase
import app.drive.usecase.GetDriveInfoUseCase

object StartDriveWithTripUseCaseFactory : (Scope, ParametersHolder) -> StartDriveWithTripUseCase {
    /**
     * The update and get drive-info use cases are also resolved through this scope, so both need
     * definitions reachable from it, or Koin's get throws.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): StartDriveWithTripUseCase =
        StartDriveWithTripUseCase(
            scope.get<NaviEngine>(),
            scope.get<UpdateDriveInfoUseCase>(),
            scope.get<GetDriveInfoUseCase>(),
        )
}
