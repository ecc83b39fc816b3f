/*
 * Koin module that builds a new search-history or POI-search use case on every request, each given
 * the PoiSearchRepository binding.
 */
package di.modules

import app.search6.PoiSearchUseCase
import app.search6.SearchHistoryUseCase
import org.koin.dsl.module
import search.repository.PoiSearchRepository

val domainModules =
    module {
        factory {
            SearchHistoryUseCase(get<PoiSearchRepository>())
        }
        factory {
            PoiSearchUseCase(get<PoiSearchRepository>())
        }
    }
