package app.di2

import app.guidance.CctvRouteUseCase

/** Factory: CctvRouteUseCase (3 deps). */
object TripleDepFactoryC : Function2<f71.a_2, c71.a_2, CctvRouteUseCase> {
    /**
     * The three scope.get() calls are typed by position in the constructor.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): CctvRouteUseCase =
        CctvRouteUseCase(scope.get(), scope.get(), scope.get())
}
