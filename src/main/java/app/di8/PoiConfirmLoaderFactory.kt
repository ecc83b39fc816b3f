/*
 * Builds PoiConfirmLoader from two scope lookups; each scope.get() resolves the type of the
 * constructor parameter it fills, in order.
 */
package app.di8

import app.autodrive.PoiConfirmLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// PoiConfirmLoader
internal object PoiConfirmLoaderFactory : Function2<Scope, ParametersHolder, PoiConfirmLoader> {
    override fun invoke(scope: Scope, params: ParametersHolder): PoiConfirmLoader =
        PoiConfirmLoader(scope.get(), scope.get())
}
