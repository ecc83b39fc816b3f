package app.di2

import app.guidance.PoiSearchRanker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns a new PoiSearchRanker on each invocation, since it needs nothing from the scope.
 */
internal object PoiSearchRankerFactory : (Scope, ParametersHolder) -> PoiSearchRanker {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PoiSearchRanker = PoiSearchRanker()
}
