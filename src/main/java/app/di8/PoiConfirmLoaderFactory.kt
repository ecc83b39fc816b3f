package app.di8

import app.autodrive.PoiConfirmLoader
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// PoiConfirmLoader
internal object PoiConfirmLoaderFactory : Function2<Scope, a_2, PoiConfirmLoader> {
    /**
     * Each get() infers its type from the matching constructor parameter, in declaration order.
     */
    override fun invoke(scope: Scope, params: a_2): PoiConfirmLoader =
        PoiConfirmLoader(scope.get(), scope.get())
}
