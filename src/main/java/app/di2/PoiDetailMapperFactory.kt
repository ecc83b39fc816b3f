package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.poi.detail.PoiDetailMapper

/** Factory: PoiDetailMapper (3 deps). */
object PoiDetailMapperFactory : Function2<Scope, ParametersHolder, PoiDetailMapper> {
    /**
     * The three scope.get() calls are typed by position in the constructor.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): PoiDetailMapper =
        PoiDetailMapper(scope.get(), scope.get(), scope.get())
}
