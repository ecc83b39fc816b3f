package app.di2

import app.common3.GuideDataUpdater
import app.drive.usecase.GetDriveInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for GetDriveInfoUseCase, built from the unqualified GuideDataUpdater. Injection
 * parameters are ignored.
 */
internal object GetDriveInfoUseCaseFactory : (Scope, ParametersHolder) -> GetDriveInfoUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): GetDriveInfoUseCase {
        val guideDataUpdater = scope.get<GuideDataUpdater>(null, null)
        return GetDriveInfoUseCase(guideDataUpdater)
    }
}
