package app.di8

import app.autodrive.SearchTextSuggestListUseCase
import app.core.SearchSuggestRepository
import kotlin.jvm.internal.Lambda

 internal object ReportDependentFactoryW :
    Lambda<SearchTextSuggestListUseCase>(2),
    Function2<f71.a_2, c71.a_2, SearchTextSuggestListUseCase> {
        /**
         * Does the same SearchSuggestRepository lookup as ReportDependentFactory but builds a new
         * SearchTextSuggestListUseCase per call.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): SearchTextSuggestListUseCase =
            SearchTextSuggestListUseCase(scope.get(SearchSuggestRepository::class, null, null))
    }
