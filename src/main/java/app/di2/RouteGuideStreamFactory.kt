package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.RouteGuideStream

/** Factory: RouteGuideStream (2 deps). */
object RouteGuideStreamFactory : Function2<Scope, ParametersHolder, RouteGuideStream> {
    /**
     * Both scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): RouteGuideStream =
        RouteGuideStream(scope.get(), scope.get())
}
