package app.di9

import addressresolver.AddressResolverImpl
import api.parking.CouponApi
import api.parking.LorveRio
import app.parking5.RalvaLor
import contextholder.ContextHolder
import org.koin.core.module.Module
import org.koin.dsl.module
import lorverio.AddressResolver
import lorverio.ParkingPassApi
import parking.pass.api.ParkingPassRepository
import repository.PassRepositoryImpl

/**
 * Every binding is a single, so Koin creates one instance on first request and reuses it.
 */
val dataModule: Module = module {
    single<ParkingPassApi> { PassRepositoryImpl(get()) }

    single<AddressResolver> { AddressResolverImpl(get()) }

    single { ParkingPassRepository(get(), get()) }

    // The full name keeps this binding distinct from lorverio.AddressResolver above.
    single { geo.address.AddressResolver() }

    // API services are created from the shared Retrofit instance
    single { RalvaLor.delegate.retrofit.create(LorveRio::class.java) }
    single { RalvaLor.delegate.retrofit.create(CouponApi::class.java) }

    single { ContextHolder(get()) }
}
