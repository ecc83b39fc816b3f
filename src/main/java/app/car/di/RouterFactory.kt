/*
 * Builds a RoutePresenter for Koin by resolving all eleven constructor arguments from the scope by
 * their declared types. These cover route fetching, road info, opening hours, insurance state,
 * recent GPS points and saving or deleting places. The injection parameters are not read, and the
 * build fails if any one of these types is unregistered.
 */
package app.car.di

import app.drive.RoutePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RouterFactory :
    Function2<Scope, ParametersHolder, RoutePresenter> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): RoutePresenter =
        RoutePresenter(
            templateData = scope.get(),
            updateDestinationVisitUseCase = scope.get(),
            getRouteUseCase = scope.get(),
            checkInsuranceState = scope.get(),
            recentGpsPoi = scope.get(),
            roadInfoUseCase = scope.get(),
            npRouteWithSummaryUseCase = scope.get(),
            openHourUseCase = scope.get(),
            isSavedPlaceUseCase = scope.get(),
            savePlaceUseCase = scope.get(),
            deletePlaceUseCase = scope.get()
        )
}
