/*
 * Builds a RouteLocator for Koin from a single dependency resolved out of the given scope.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.guidance.RouteLocator

object RouteLocatorFactory : (Scope, ParametersHolder) -> RouteLocator {
    /**
     * The type passed to get is not written out; Kotlin infers it from RouteLocator's constructor
     * parameter.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): RouteLocator =
        RouteLocator(scope.get())
}
