/*
 * Builds a NearbyPresenter from two dependencies, the template data and the fuel-type use case,
 * both resolved from the scope by type. The injection parameters are ignored.
 */
package app.car.di

import app.drive.NearbyPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PairFactory : Function2<Scope, ParametersHolder, app.drive.NearbyPresenter> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): NearbyPresenter =
        NearbyPresenter(
            templateData = scope.get(),
            getFuelTypeUseCase = scope.get()
        )
}
