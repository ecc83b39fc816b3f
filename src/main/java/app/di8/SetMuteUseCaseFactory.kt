/*
 * Creates SetMuteUseCase for Koin on each invocation, taking the single required dependency from
 * the scope by inferred type.
 */
package app.di8

import app.autodrive.SetMuteUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 무음 설정 변경 UseCase.
 * SettingsStore를 주입받아 생성합니다.
 */
internal object SetMuteUseCaseFactory : Function2<Scope, ParametersHolder, SetMuteUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SetMuteUseCase = SetMuteUseCase(scope.get())
}
