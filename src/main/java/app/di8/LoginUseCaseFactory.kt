/*
 * Creates a LoginUseCase for Koin; the constructor argument comes from scope.get(), which throws
 * if no matching definition is registered.
 */
package app.di8

import app.autodrive.LoginUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * AA 로그인 유즈케이스.
 * LoginService를 주입받아 생성합니다.
 */
internal object LoginUseCaseFactory : Function2<Scope, ParametersHolder, LoginUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoginUseCase = LoginUseCase(scope.get())
}
