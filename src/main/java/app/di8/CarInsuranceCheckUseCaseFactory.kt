package app.di8

import app.autodrive.CarInsuranceCheckUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// CarInsuranceCheckUseCase
internal object CarInsuranceCheckUseCaseFactory : Function2<Scope, a_2, CarInsuranceCheckUseCase> {
    /**
     * Builds a fresh instance per call, taking its dependency from the scope.
     */
    override fun invoke(scope: Scope, params: a_2): CarInsuranceCheckUseCase =
        CarInsuranceCheckUseCase(scope.get())
}
