package app.di2

import app.common3.GuideDataUpdater
import app.drive.usecase.UpdateDriveInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for UpdateDriveInfoUseCase, built from the unqualified GuideDataUpdater.
 * Injection parameters are ignored.
 */
internal object UpdateDriveInfoUseCaseFactory : (Scope, ParametersHolder) -> UpdateDriveInfoUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateDriveInfoUseCase {
        val guideDataUpdater = scope.get<GuideDataUpdater>(null, null)
        return UpdateDriveInfoUseCase(guideDataUpdater)
    }
}
