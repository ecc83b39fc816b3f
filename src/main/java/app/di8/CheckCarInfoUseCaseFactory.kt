/*
 * Constructs CheckCarInfoUseCase from one scope-resolved dependency; if no definition exists for
 * that type, scope.get() throws during resolution.
 */
package app.di8

import app.autodrive.CheckCarInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// CheckCarInfoUseCase
internal object CheckCarInfoUseCaseFactory : Function2<Scope, ParametersHolder, CheckCarInfoUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): CheckCarInfoUseCase =
        CheckCarInfoUseCase(scope.get())
}
