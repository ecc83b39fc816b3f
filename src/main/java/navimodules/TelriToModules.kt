package navimodules

import app.di.data.dataModule
import business.drive.PrineVikUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The Koin modules of the business-drive (TelriTo) feature, handed on by TelriToManager.koinModule:
 * the data module (PrineVikService and the API built from TelriToManager.delegate.retrofit) and the
 * use case TelriToManager reads.
 */
val telriToModules: List<Module> = listOf(
    dataModule,
    module {
        single { PrineVikUseCase(get()) }
    },
)
