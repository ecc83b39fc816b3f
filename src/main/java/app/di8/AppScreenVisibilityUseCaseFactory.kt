/*
 * Builds a new AppScreenVisibilityUseCase for Koin, resolving its sole constructor dependency from
 * the scope by the parameter's type, with no qualifier or parameters.
 */
package app.di8

import app.autodrive.AppScreenVisibilityUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppScreenVisibilityUseCaseFactory : Function2<Scope, ParametersHolder, AppScreenVisibilityUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppScreenVisibilityUseCase = AppScreenVisibilityUseCase(scope.get(null, null))
}
