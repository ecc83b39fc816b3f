/*
 * Exposes the poiRepository held by AppDelegateHolder's delegate as the PlaceRepository singleton,
 * so Koin reads it on the first request and reuses it.
 */
package app.di8

import app.AppDelegateHolder
import app.core.PlaceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PoiRepositoryProvider : Function2<Scope, ParametersHolder, PlaceRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaceRepository = AppDelegateHolder.delegate.poiRepository
}
