package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.HighwayRgFilter

/** Factory: HighwayRgFilter (1 dep). */
object HighwayRgFilterFactory : Function2<Scope, ParametersHolder, HighwayRgFilter> {
    /**
     * The single scope.get() is typed by the constructor's one parameter.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): HighwayRgFilter =
        HighwayRgFilter(scope.get())
}
