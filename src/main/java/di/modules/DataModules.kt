/*
 * Koin module binding PoiSearchRepository to one shared SearchRepositoryImpl, whose dependency
 * Koin resolves via get().
 */
package di.modules

import app.search4.SearchRepositoryImpl
import org.koin.dsl.module
import search.repository.PoiSearchRepository

val dataModules =
    module {
        single<PoiSearchRepository> {
            SearchRepositoryImpl(get())
        }
    }
