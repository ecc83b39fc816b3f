package app.di2

import app.location5.CurrentGpsUseCase

/** Factory: CurrentGpsUseCase (2 deps). */
object DualDepFactory : Function2<f71.a_2, c71.a_2, CurrentGpsUseCase> {
    /**
     * Both scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): CurrentGpsUseCase =
        CurrentGpsUseCase(scope.get(), scope.get())
}
