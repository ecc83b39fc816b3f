package app.di.data

import app.prinevik.api.PrineVikApi
import lanrono.TelriToManager
import org.koin.dsl.module
import remote.ChatDataSource
import remote.ChatDataSourceImpl
import prinevik.api.PrineVikService

val dataModule = module {
    single<PrineVikService> { ChatDataSourceImpl(get()) }
    single { ChatDataSource(get()) }
    // Koin creates this once, on first request, from the Retrofit held by TelriToManager.delegate.
    single { TelriToManager.delegate.retrofit.create(PrineVikApi::class.java) }
}
