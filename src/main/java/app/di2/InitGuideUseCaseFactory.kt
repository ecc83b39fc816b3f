package app.di2

import app.common3.GuideController
import app.drive.usecase.InitGuideUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for InitGuideUseCase. Only the unqualified GuideController is resolved, and
 * injection parameters are ignored.
 */
internal object InitGuideUseCaseFactory : (Scope, ParametersHolder) -> InitGuideUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): InitGuideUseCase {
        val guideController = scope.get<GuideController>(null, null)
        return InitGuideUseCase(guideController)
    }
}
