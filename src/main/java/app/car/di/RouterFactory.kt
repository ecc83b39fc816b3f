package app.car.di

import app.drive.RoutePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RouterFactory :
    Function2<Scope, ParametersHolder, RoutePresenter> {
    /**
     * All eleven arguments resolve by type from the scope; a missing definition fails the call.
     * Injection parameters are unused.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): RoutePresenter =
        RoutePresenter(
            data = scope.get(),
            updateDestinationVisitDateUseCase = scope.get(),
            routeQueryService = scope.get(),
            carInsuranceCheckUseCase = scope.get(),
            getCurrentAddressUseCase = scope.get(),
            routeInfoFinder = scope.get(),
            routeTabBuilder = scope.get(),
            openHourLoader = scope.get(),
            isSavedPlaceUseCase = scope.get(),
            savePlaceUseCase = scope.get(),
            placeDeleter = scope.get()
        )
}
