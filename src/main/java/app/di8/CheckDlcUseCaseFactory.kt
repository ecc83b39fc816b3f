package app.di8

import app.autodrive.CheckDlcUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// CheckDlcUseCase
internal object CheckDlcUseCaseFactory : Function2<Scope, a_2, CheckDlcUseCase> {
    /**
     * params is unused; the constructor's one dependency is resolved from the scope.
     */
    override fun invoke(scope: Scope, params: a_2): CheckDlcUseCase =
        CheckDlcUseCase(scope.get())
}
