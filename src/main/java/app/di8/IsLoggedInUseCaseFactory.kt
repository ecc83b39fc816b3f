/*
 * Koin definition that builds IsLoggedInUseCase, resolving its only constructor dependency from
 * the scope by type.
 */
package app.di8

import app.autodrive.IsLoggedInUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IsLoggedInUseCaseFactory : Function2<Scope, ParametersHolder, IsLoggedInUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IsLoggedInUseCase = IsLoggedInUseCase(scope.get())
}
