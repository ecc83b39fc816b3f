package app.di5

import app.AppDelegateHolder
import app.product.repo.RouteRepository
import app.route.api.RouteApi
import org.koin.dsl.module
import parking.ParkingDataSourceImpl
import routing.RouteService

internal val dataModule = module {

    single { AppDelegateHolder.delegate.retrofit.create(RouteApi::class.java) }

    single { RouteRepository(get()) }

    // Registered under RouteService, so lookups must use that type, not ParkingDataSourceImpl.
    single<RouteService> { ParkingDataSourceImpl(get()) }
}
