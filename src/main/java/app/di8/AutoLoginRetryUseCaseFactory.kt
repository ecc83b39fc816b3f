/*
 * Builds an AutoLoginRetryUseCase for Koin by resolving its one constructor argument from the
 * given scope, with the type inferred from that parameter.
 */
package app.di8

import app.autodrive.AutoLoginRetryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Android Auto 로그인 재시도 UseCase.
 * LoginService를 주입받아 생성합니다.
 */
internal object AutoLoginRetryUseCaseFactory : Function2<Scope, ParametersHolder, AutoLoginRetryUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AutoLoginRetryUseCase = AutoLoginRetryUseCase(scope.get())
}
