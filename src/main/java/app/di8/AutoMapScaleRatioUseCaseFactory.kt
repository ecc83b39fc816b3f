/*
 * Koin definition function that constructs AutoMapScaleRatioUseCase; its only dependency is looked
 * up in the scope, and params goes unused.
 */
package app.di8

import app.autodrive.AutoMapScaleRatioUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// AutoMapScaleRatioUseCase
internal object AutoMapScaleRatioUseCaseFactory : Function2<Scope, ParametersHolder, AutoMapScaleRatioUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): AutoMapScaleRatioUseCase =
        AutoMapScaleRatioUseCase(scope.get())
}
