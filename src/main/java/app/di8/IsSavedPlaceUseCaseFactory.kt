/*
 * Supplies IsSavedPlaceUseCase instances on demand, resolving the one constructor dependency from
 * the Koin scope without a qualifier or parameters.
 */
package app.di8

import app.autodrive.IsSavedPlaceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IsSavedPlaceUseCaseFactory : Function2<Scope, ParametersHolder, IsSavedPlaceUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IsSavedPlaceUseCase = IsSavedPlaceUseCase(scope.get(null, null))
}
