/*
 * Koin definition function producing a MuteUseCase, whose one dependency is resolved from the
 * scope according to the constructor parameter type.
 */
package app.di8

import app.autodrive.MuteUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 음소거 UseCase.
 * SettingsStore를 주입받아 생성합니다.
 */
internal object MuteUseCaseFactory : Function2<Scope, ParametersHolder, MuteUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MuteUseCase = MuteUseCase(scope.get())
}
