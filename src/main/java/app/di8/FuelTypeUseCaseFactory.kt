package app.di8

import app.autodrive.FuelTypeUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// FuelTypeUseCase
internal object FuelTypeUseCaseFactory : Function2<Scope, a_2, FuelTypeUseCase> {
    /**
     * Resolves the constructor's one parameter from the scope; params is not read.
     */
    override fun invoke(scope: Scope, params: a_2): FuelTypeUseCase =
        FuelTypeUseCase(scope.get())
}
