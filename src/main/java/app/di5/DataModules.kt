/*
 * Registers Koin singletons for a Retrofit-built RouteApi and a RouteRepository built on it, with
 * the repository also exposed as RouteService.
 */
package app.di5

import app.AppDelegateHolder
import app.product.repo.RouteRepository
import app.route.api.RouteApi
import org.koin.dsl.module
import routing.RouteService

internal val dataModule = module {

    single { AppDelegateHolder.delegate.retrofit.create(RouteApi::class.java) }

    // get() resolves the RouteApi singleton above.
    single { RouteRepository(get()) }

    // The same RouteRepository, also registered under RouteService.
    single<RouteService> { get<RouteRepository>() }
}
