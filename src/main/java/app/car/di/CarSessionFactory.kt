/*
 * Builds a SearchRepository for Koin. The template data and the place-category and fuel-type use
 * cases are resolved from the scope by type.
 */
package app.car.di

import androidx.car.app.CarContext
import app.car.screens.ListLimits
import app.drive.SearchRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CarSessionFactory : Function2<Scope, ParametersHolder, app.drive.SearchRepository> {
    /**
     * elementAt reads index 0, so a caller must pass the CarContext. A fresh ListLimits is wrapped
     * around it on each call.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): SearchRepository {
        // the car context is passed as the first injection parameter
        val carContext: CarContext = params.elementAt(0, CarContext::class)
        return SearchRepository(
            templateData = scope.get(),
            placeCategoryListUseCase = scope.get(),
            fuelTypeUseCase = scope.get(),
            listConstraintManager = ListLimits(carContext)
        )
    }
}
