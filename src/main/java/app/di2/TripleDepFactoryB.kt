package app.di2

import app.poi.detail.PoiDetailMapper

/** Factory: PoiDetailMapper (3 deps). */
object TripleDepFactoryB : Function2<f71.a_2, c71.a_2, PoiDetailMapper> {
    /**
     * The three scope.get() calls are typed by position in the constructor.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): PoiDetailMapper =
        PoiDetailMapper(scope.get(), scope.get(), scope.get())
}
