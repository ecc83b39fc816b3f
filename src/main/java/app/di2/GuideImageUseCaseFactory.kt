package app.di2

import app.common3.GuideController
import app.drive.usecase.GuideImageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for GuideImageUseCase. Only the unqualified GuideController is resolved, and
 * injection parameters are ignored.
 */
internal object GuideImageUseCaseFactory : (Scope, ParametersHolder) -> GuideImageUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): GuideImageUseCase {
        val guideController = scope.get<GuideController>(null, null)
        return GuideImageUseCase(guideController)
    }
}
