package app.di2

import app.poi.detail.PoiCategorySearch

/** Factory: PoiCategorySearch (5 deps). */
object QuintDepFactoryB : Function2<f71.a_2, c71.a_2, PoiCategorySearch> {
    /**
     * The five scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): PoiCategorySearch =
        PoiCategorySearch(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
