/*
 * Builds a PoiSearchSorter for Koin, which needs no dependencies from the scope, so each invoke
 * call constructs a bare instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.guidance.PoiSearchSorter

object PoiSearchSorterFactory : (Scope, ParametersHolder) -> PoiSearchSorter {
    override fun invoke(scope: Scope, params: ParametersHolder): PoiSearchSorter =
        PoiSearchSorter()
}
