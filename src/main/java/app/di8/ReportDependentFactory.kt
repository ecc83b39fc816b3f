/*
 * Creates a CachedSearchSuggestListUseCase for Koin from the SearchSuggestRepository resolved in
 * the requesting scope.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.CachedSearchSuggestListUseCase
import app.core.SearchSuggestRepository
import kotlin.jvm.internal.Lambda

 internal object ReportDependentFactory :
    Lambda<CachedSearchSuggestListUseCase>(2),
    Function2<Scope, ParametersHolder, CachedSearchSuggestListUseCase> {
        /**
         * Nothing is taken from the ParametersHolder, and the repository is looked up without a
         * qualifier, so the unqualified definition is used.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): CachedSearchSuggestListUseCase =
            CachedSearchSuggestListUseCase(scope.get(SearchSuggestRepository::class, null, null))
    }
