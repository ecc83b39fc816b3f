/*
 * Builds a new SaveSearchKeywordUseCase on each lookup, resolving its one constructor dependency
 * from the Koin scope by declared type.
 */
package app.di8

import app.autodrive.SaveSearchKeywordUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveSearchKeywordUseCaseFactory : Function2<Scope, ParametersHolder, SaveSearchKeywordUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SaveSearchKeywordUseCase = SaveSearchKeywordUseCase(scope.get(null, null))
}
