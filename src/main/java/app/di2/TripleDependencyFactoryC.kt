/*
 * Creates a RerouteUseCase2 for a Koin definition by pulling a guide controller and use cases that
 * read and update drive info from the scope, then passing them to the constructor in that order.
 */
package app.di2

import app.common3.GuideController
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.RerouteUseCase2
import app.drive.usecase.UpdateDriveInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripleDependencyFactoryC : (Scope, ParametersHolder) -> RerouteUseCase2 {

    override fun invoke(scope: Scope, parameters: ParametersHolder): RerouteUseCase2 {
        // Each lookup uses no qualifier or parameters, so the definition's own parameters argument
        // goes unused.
        val guideController = scope.get<GuideController>(null, null)
        val getDriveInfoUseCase = scope.get<GetDriveInfoUseCase>(null, null)
        val updateDriveInfoUseCase = scope.get<UpdateDriveInfoUseCase>(null, null)
        return RerouteUseCase2(guideController, getDriveInfoUseCase, updateDriveInfoUseCase)
    }
}
