package app.di2

import app.common3.GuideDataUpdater
import app.drive.usecase.SetDriveInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for SetDriveInfoUseCase. Injection parameters are ignored, and only the
 * unqualified GuideDataUpdater is used.
 */
internal object SetDriveInfoUseCaseFactory : (Scope, ParametersHolder) -> SetDriveInfoUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SetDriveInfoUseCase {
        val guideDataUpdater = scope.get<GuideDataUpdater>(null, null)
        return SetDriveInfoUseCase(guideDataUpdater)
    }
}
