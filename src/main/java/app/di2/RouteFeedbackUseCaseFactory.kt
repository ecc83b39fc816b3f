package app.di2

import app.common3.NaviEngine
import app.common3.RemoteLogService
import app.drive.usecase.GetDriveInfoUseCase
import app.guidance.RouteFeedbackUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds RouteFeedbackUseCase, ignoring injection parameters.
 */
internal object RouteFeedbackUseCaseFactory : (Scope, ParametersHolder) -> RouteFeedbackUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): RouteFeedbackUseCase {
        val remoteLogService = scope.get<RemoteLogService>(null, null)
        val naviEngine = scope.get<NaviEngine>(null, null)
        // If this is registered through GetDriveInfoUseCaseFactory, this lookup also needs
        // GuideDataUpdater in the scope.
        val getDriveInfoUseCase = scope.get<GetDriveInfoUseCase>(null, null)
        return RouteFeedbackUseCase(remoteLogService, naviEngine, getDriveInfoUseCase)
    }
}
