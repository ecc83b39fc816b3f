package app.di2

import app.common3.GuideController
import app.drive.usecase.StartGuidanceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for StartGuidanceUseCase. Only the unqualified GuideController is resolved, and
 * injection parameters are ignored.
 */
internal object StartGuidanceUseCaseFactory : (Scope, ParametersHolder) -> StartGuidanceUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): StartGuidanceUseCase {
        val guideController = scope.get<GuideController>(null, null)
        return StartGuidanceUseCase(guideController)
    }
}
