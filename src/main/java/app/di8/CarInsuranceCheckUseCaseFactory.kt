/*
 * Supplies CarInsuranceCheckUseCase to Koin by calling its constructor with one dependency that
 * scope.get() resolves from the expected parameter type.
 */
package app.di8

import app.autodrive.CarInsuranceCheckUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// CarInsuranceCheckUseCase
internal object CarInsuranceCheckUseCaseFactory : Function2<Scope, ParametersHolder, CarInsuranceCheckUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): CarInsuranceCheckUseCase =
        CarInsuranceCheckUseCase(scope.get())
}
