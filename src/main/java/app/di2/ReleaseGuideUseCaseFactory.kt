/*
 * Builds a ReleaseGuideUseCase for Koin by resolving five collaborators from the given scope and
 * passing them to its constructor.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.drive.usecase.ReleaseGuideUseCase
import app.drive.usecase.ResetDriveInfoUseCase
import app.common3.GuideController
import app.common3.NaviEngine
import app.audio2.SoundPlayer
import app.navi.settings4.NaviSettingManager

object ReleaseGuideUseCaseFactory : (Scope, ParametersHolder) -> ReleaseGuideUseCase {
    /**
     * ResetDriveInfoUseCase is itself looked up through this scope, so its definition must be
     * reachable here, or Koin's get throws before the use case is created.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReleaseGuideUseCase =
        ReleaseGuideUseCase(
            scope.get<GuideController>(),
            scope.get<NaviEngine>(),
            scope.get<SoundPlayer>(),
            scope.get<ResetDriveInfoUseCase>(),
            scope.get<NaviSettingManager>(),
        )
}
