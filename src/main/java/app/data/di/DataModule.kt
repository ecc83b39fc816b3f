package app.data.di

import androidx.room.Room
import app.data.navi.ElectroService
import app.electro.db.RecentSearchElectroRepository
import app.electro.repository.ElectroRepositoryImpl
import app.electro.repository2.ElectroRepository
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
    single { get<Retrofit>().create(ElectroApiService::class.java) }
    single { Room.databaseBuilder(androidContext(), ElectroDatabase::class.java, "electro.db").build() }
    single { ElectroRepository(get()) }
    single { RecentSearchElectroRepository(get<ElectroDatabase>().electroDao()) }
    single { ElectroPreferences(androidContext()) }
    single<ElectroService> { ElectroRepositoryImpl(get(), get(), get()) }
}
