package app.di2

import app.guidance.PoiResultProcessor

/** Factory: PoiResultProcessor (0 deps). */
object NoDepFactoryC : Function2<f71.a_2, c71.a_2, PoiResultProcessor> {
    /**
     * Takes nothing from scope, but builds a new instance per call.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): PoiResultProcessor =
        PoiResultProcessor()
}
