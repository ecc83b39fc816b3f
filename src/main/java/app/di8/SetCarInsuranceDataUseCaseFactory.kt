package app.di8

import app.autodrive.SetCarInsuranceDataUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// SetCarInsuranceDataUseCase
internal object SetCarInsuranceDataUseCaseFactory : Function2<Scope, a_2, SetCarInsuranceDataUseCase> {
    /**
     * Each call constructs a new instance from a scope-resolved dependency; params unused.
     */
    override fun invoke(scope: Scope, params: a_2): SetCarInsuranceDataUseCase =
        SetCarInsuranceDataUseCase(scope.get())
}
