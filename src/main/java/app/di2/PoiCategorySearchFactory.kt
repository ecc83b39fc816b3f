package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.poi.detail.PoiCategorySearch

/** Factory: PoiCategorySearch (5 deps). */
object PoiCategorySearchFactory : Function2<Scope, ParametersHolder, PoiCategorySearch> {
    /**
     * The five scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): PoiCategorySearch =
        PoiCategorySearch(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
