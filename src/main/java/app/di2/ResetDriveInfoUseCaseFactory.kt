package app.di2

import app.common3.GuideDataUpdater
import app.drive.usecase.ResetDriveInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for ResetDriveInfoUseCase, built from the unqualified GuideDataUpdater.
 * Injection parameters are ignored.
 */
internal object ResetDriveInfoUseCaseFactory : (Scope, ParametersHolder) -> ResetDriveInfoUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ResetDriveInfoUseCase {
        val guideDataUpdater = scope.get<GuideDataUpdater>(null, null)
        return ResetDriveInfoUseCase(guideDataUpdater)
    }
}
