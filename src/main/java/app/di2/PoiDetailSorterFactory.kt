package app.di2

import app.guidance.PoiDetailSorter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns a new PoiDetailSorter on each invocation, since it needs nothing from the scope.
 */
internal object PoiDetailSorterFactory : (Scope, ParametersHolder) -> PoiDetailSorter {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PoiDetailSorter = PoiDetailSorter()
}
