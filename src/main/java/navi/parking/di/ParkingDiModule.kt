/*
 * Koin module that builds BizApi from the Retrofit instance registered elsewhere and binds
 * singleton parking data sources.
 */
package navi.parking.di

import biz.BizApi
import biz.calranix.LocalDataSource
import biz.calranix.ParkingRepository
import biz.calranix.ParkingRepositoryImpl
import org.koin.dsl.module
import di.ModuleProvider
import di.typed
import retrofit2.Retrofit

object ParkingDiModule : ModuleProvider {
    override val module = module {
        single { get<Retrofit>().create(BizApi::class.java) }
        // The cast registers the implementation under its ParkingRepository interface, so callers
        // resolving that type receive it.
        single { ParkingRepositoryImpl(get(), get()) as ParkingRepository }
        single { LocalDataSource() }
    }

    /**
     * BizApi is not listed here.
     */
    override val exportTypes = listOf(typed(ParkingRepository::class), typed(LocalDataSource::class))

}
