/*
 * Registers Koin definitions that build the search-history and route-history DAOs from
 * SearchDatabase, wrap them in singleton repositories, and create SearchHistoryManagerViewModel
 * per screen from two injected dependencies plus caller-supplied parameters.
 */
package com.kakao.t.library.searchhistory.di

import di.ModuleProvider
import di.TypeDefinition
import di.typed
import com.kakao.t.library.core.model.SearchTarget
import com.kakao.t.library.searchhistory.RouteHistoryRepository
import com.kakao.t.library.searchhistory.SearchDatabase
import com.kakao.t.library.searchhistory.SearchHistoryManagerViewModel
import com.kakao.t.library.searchhistory.SearchHistoryProvider
import com.kakao.t.library.searchhistory.SearchHistoryRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

object SearchHistoryModuleProvider : ModuleProvider {

    override val module: Module = module {
        single { SearchDatabase.get(androidContext()).searchHistoryDao() }
        single { SearchDatabase.get(androidContext()).routeHistoryDao() }
        // The bind makes requests for SearchHistoryProvider resolve to this same singleton
        // repository instance.
        single { SearchHistoryRepository(get()) } bind SearchHistoryProvider::class
        single { RouteHistoryRepository(get()) }
        // Parameters are destructured by position, so callers must pass the key string first and
        // the SearchTarget second.
        viewModel { (screenSpecificKey: String, searchTarget: SearchTarget) ->
            SearchHistoryManagerViewModel(
                get(),
                get(),
                screenSpecificKey,
                searchTarget
            )
        }
    }

    /**
     * Names the two repositories and the provider interface this module exposes through
     * ModuleProvider.
     */
    override val exportTypes: List<TypeDefinition> = listOf(
        typed(SearchHistoryRepository::class),
        typed(SearchHistoryProvider::class),
        typed(RouteHistoryRepository::class)
    )
}
