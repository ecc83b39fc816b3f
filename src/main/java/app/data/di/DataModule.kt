package app.data.di

import androidx.room.Room
import app.data.navi.DestinationService
import app.data.navi.ElectroService
import app.navi.recentsearch.RecentSearchRepository
import app.network.api2.LocationApiService
import poi.PoiRepository
import search.repository2.SearchRepositoryImpl
import app.electro.db.RecentSearchElectroRepository
import app.electro.repository.ElectroRepositoryImpl
import app.electro.repository2.ElectroRepository
import app.electro3.ElectroContext
import app.network.api2.ElectroApiService
import com.brisavik.navi.vertical.electro.data.db.ElectroDatabase
import electro.preferences.ElectroPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The electro vertical's data layer: its Retrofit API, its Room database of recent searches, its
 * preferences, and the ElectroService that the domain module's use cases take.
 */
val dataModule: Module = module {
    // The host's Retrofit, handed in through ElectroContext.initialize (ElectroBridge.getRetrofit).
    single { ElectroContext.delegate.getRetrofit().create(ElectroApiService::class.java) }
    single { Room.databaseBuilder(androidContext(), ElectroDatabase::class.java, "electro.db").build() }
    single { ElectroRepository(get()) }
    single { RecentSearchElectroRepository(get<ElectroDatabase>().electroDao()) }
    single { ElectroPreferences(androidContext()) }
    single<ElectroService> { ElectroRepositoryImpl(get(), get(), get()) }
    // The place search of the electro search screens: poi search and detail, recent destinations.
    single { ElectroContext.delegate.getRetrofit().create(LocationApiService::class.java) }
    single { PoiRepository(get()) }
    single { RecentSearchRepository(get<ElectroDatabase>().naviDao()) }
    single<DestinationService> { SearchRepositoryImpl(get(), get()) }
}
