/*
 * Supplies a SearchQuery to Koin through the (Scope, ParametersHolder) function shape that Koin
 * definitions use.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.SearchQuery

/** Factory: SearchQuery (0 deps). */
object NoDepFactory : Function2<Scope, ParametersHolder, SearchQuery> {
    /**
     * Scope and parameters go unused, and every call constructs a fresh SearchQuery.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): SearchQuery =
        SearchQuery()
}
