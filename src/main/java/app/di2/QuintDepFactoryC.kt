package app.di2

import app.poi.detail.PoiSearcher

/** Factory: PoiSearcher (5 deps). */
object QuintDepFactoryC : Function2<f71.a_2, c71.a_2, PoiSearcher> {
    /**
     * The five scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): PoiSearcher =
        PoiSearcher(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
