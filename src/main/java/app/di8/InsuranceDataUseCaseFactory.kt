package app.di8

import app.autodrive.InsuranceDataUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// InsuranceDataUseCase
internal object InsuranceDataUseCaseFactory : Function2<Scope, a_2, InsuranceDataUseCase> {
    /**
     * The scope provides the constructor argument by type; params is never read.
     */
    override fun invoke(scope: Scope, params: a_2): InsuranceDataUseCase =
        InsuranceDataUseCase(scope.get())
}
