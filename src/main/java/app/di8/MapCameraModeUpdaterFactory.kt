package app.di8

import app.autodrive.MapCameraModeUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 맵 카메라 모드 업데이트 UseCase.
 * SettingsStore를 주입받아 생성합니다.
 */
internal object MapCameraModeUpdaterFactory : Function2<Scope, ParametersHolder, MapCameraModeUpdater> {
    /**
     * Builds a fresh updater on every call, using a dependency resolved from the scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MapCameraModeUpdater = MapCameraModeUpdater(scope.get())
}
