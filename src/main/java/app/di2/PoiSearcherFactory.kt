package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.poi.detail.PoiSearcher

/** Factory: PoiSearcher (5 deps). */
object PoiSearcherFactory : Function2<Scope, ParametersHolder, PoiSearcher> {
    /**
     * The five scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): PoiSearcher =
        PoiSearcher(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
