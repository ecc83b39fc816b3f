package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.PoiResultProcessor

/** Factory: PoiResultProcessor (0 deps). */
object PoiResultProcessorFactory : Function2<Scope, ParametersHolder, PoiResultProcessor> {
    /**
     * Takes nothing from scope, but builds a new instance per call.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): PoiResultProcessor =
        PoiResultProcessor()
}
