/*
 * Produces FuelTypeUseCase from a single scope-resolved dependency, disregarding any parameters
 * handed to the definition at injection time.
 */
package app.di8

import app.autodrive.FuelTypeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FuelTypeUseCase
internal object FuelTypeUseCaseFactory : Function2<Scope, ParametersHolder, FuelTypeUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): FuelTypeUseCase =
        FuelTypeUseCase(scope.get())
}
