package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.location5.CurrentGpsUseCase

/** Factory: CurrentGpsUseCase (2 deps). */
object CurrentGpsUseCaseFactory : Function2<Scope, ParametersHolder, CurrentGpsUseCase> {
    /**
     * Both scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): CurrentGpsUseCase =
        CurrentGpsUseCase(scope.get(), scope.get())
}
