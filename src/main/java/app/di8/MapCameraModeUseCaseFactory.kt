/*
 * Builds MapCameraModeUseCase on each call from Koin, taking its single dependency from the scope
 * with the type inferred from the constructor signature.
 */
package app.di8

import app.autodrive.MapCameraModeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 카메라 모드 UseCase.
 * SettingsStore를 주입받아 생성합니다.
 */
internal object MapCameraModeUseCaseFactory : Function2<Scope, ParametersHolder, MapCameraModeUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MapCameraModeUseCase = MapCameraModeUseCase(scope.get())
}
