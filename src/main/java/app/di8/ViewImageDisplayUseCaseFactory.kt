/*
 * Creates ViewImageDisplayUseCase with a single dependency resolved from the Koin scope; the
 * supplied ParametersHolder is not consulted.
 */
package app.di8

import app.autodrive.ViewImageDisplayUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// ViewImageDisplayUseCase
internal object ViewImageDisplayUseCaseFactory : Function2<Scope, ParametersHolder, ViewImageDisplayUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewImageDisplayUseCase =
        ViewImageDisplayUseCase(scope.get())
}
