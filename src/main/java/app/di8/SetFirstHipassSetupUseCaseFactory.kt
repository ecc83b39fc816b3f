package app.di8

import app.autodrive.SetFirstHipassSetupUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// SetFirstHipassSetupUseCase
internal object SetFirstHipassSetupUseCaseFactory : Function2<Scope, a_2, SetFirstHipassSetupUseCase> {
    /**
     * A new instance is built on each invoke; params plays no part.
     */
    override fun invoke(scope: Scope, params: a_2): SetFirstHipassSetupUseCase =
        SetFirstHipassSetupUseCase(scope.get())
}
