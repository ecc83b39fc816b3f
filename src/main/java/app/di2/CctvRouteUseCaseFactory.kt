package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.CctvRouteUseCase

/** Factory: CctvRouteUseCase (3 deps). */
object CctvRouteUseCaseFactory : Function2<Scope, ParametersHolder, CctvRouteUseCase> {
    /**
     * The three scope.get() calls are typed by position in the constructor.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): CctvRouteUseCase =
        CctvRouteUseCase(scope.get(), scope.get(), scope.get())
}
