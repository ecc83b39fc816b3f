/*
 * Builds a SearchTextSuggestListUseCase around the scope's SearchSuggestRepository and does not
 * read the caller's parameters.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.SearchTextSuggestListUseCase
import app.core.SearchSuggestRepository
import kotlin.jvm.internal.Lambda

 internal object ReportDependentFactoryW :
    Lambda<SearchTextSuggestListUseCase>(2),
    Function2<Scope, ParametersHolder, SearchTextSuggestListUseCase> {
        /**
         * Each call returns a new use case, while the repository instance is whatever Koin's
         * SearchSuggestRepository definition provides.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): SearchTextSuggestListUseCase =
            SearchTextSuggestListUseCase(scope.get(SearchSuggestRepository::class, null, null))
    }
