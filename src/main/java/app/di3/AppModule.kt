/*
 * Registers Koin singletons for the pin data layer: a PinApi built from the injected Retrofit with
 * a Gson converter that leaves HTML characters unescaped, local and remote data sources, and a
 * PinRepository built from two injected dependencies. Only PinRepository is listed in exportTypes.
 */
package app.di3

import org.koin.dsl.module

import pin.api.PinApi
import com.google.gson.GsonBuilder
import pinprefs.LocalDataSource
import di.ExportType
import di.typed
import di.ModuleProvider
import pin.data.repository.PinRepository as PinRemoteDataSource
import app.pin2.PinRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AppModule : ModuleProvider {
    override val exportTypes: List<ExportType> = listOf(
        typed(PinRepository::class)
    )

    override val module = module {
        single<PinApi> {
            // newBuilder starts from a copy of the shared Retrofit's settings, so adding the
            // converter here leaves the injected instance unchanged.
            val builder = get<Retrofit>().newBuilder()
            val newGson = GsonBuilder().disableHtmlEscaping().create()
            builder.addConverterFactory(GsonConverterFactory.create(newGson))
            builder.build().create(PinApi::class.java)
        }

        single<LocalDataSource> {
            LocalDataSource(get())
        }

        single<PinRemoteDataSource> { PinRemoteDataSource(get()) }

        single {
            PinRepository(get(), get())
        }
    }
}
