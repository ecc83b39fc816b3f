/*
 * Builds SetCarInsuranceDataUseCase with one dependency taken from the Koin scope; resolution
 * throws if that type has no definition.
 */
package app.di8

import app.autodrive.SetCarInsuranceDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// SetCarInsuranceDataUseCase
internal object SetCarInsuranceDataUseCaseFactory : Function2<Scope, ParametersHolder, SetCarInsuranceDataUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): SetCarInsuranceDataUseCase =
        SetCarInsuranceDataUseCase(scope.get())
}
