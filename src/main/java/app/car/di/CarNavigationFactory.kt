/*
 * Builds a FavoritePoiPresenter for Koin. The template data and both favorite-list use cases are
 * resolved from the scope by type, and a ListLimits is made from the CarContext that the caller
 * supplies.
 */
package app.car.di

import androidx.car.app.CarContext
import app.car.screens.ListLimits
import app.drive.FavoritePoiPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CarNavigationFactory :
    Function2<Scope, ParametersHolder, app.drive.FavoritePoiPresenter> {
    /**
     * elementAt reads index 0, so a call made without parameters fails here. Each call also
     * creates its own ListLimits rather than sharing one from the scope.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): FavoritePoiPresenter {
        // the car context is passed as the first injection parameter
        val carContext: CarContext = params.elementAt(0, CarContext::class)
        return FavoritePoiPresenter(
            templateData = scope.get(),
            getFavoritePoiListUseCase = scope.get(),
            getFavoritePoiListCacheUseCase = scope.get(),
            listConstraintManager = ListLimits(carContext)
        )
    }
}
