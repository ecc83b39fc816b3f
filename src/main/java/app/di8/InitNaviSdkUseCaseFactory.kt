/*
 * Supplies Koin with an InitNaviSdkUseCase, filling its naviSdkPlugin parameter from the scope;
 * the named argument binds by name, so it still works if the constructor's parameters are
 * reordered.
 */
package app.di8

import app.autodrive.InitNaviSdkUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Navi SDK 초기화 UseCase.
 * NaviSdkInitializer를 주입받아 생성합니다.
 */
internal object InitNaviSdkUseCaseFactory : Function2<Scope, ParametersHolder, InitNaviSdkUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InitNaviSdkUseCase = InitNaviSdkUseCase(
        naviSdkPlugin = scope.get(),
    )
}
