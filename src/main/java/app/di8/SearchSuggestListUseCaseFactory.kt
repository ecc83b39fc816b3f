/*
 * Constructs SearchSuggestListUseCase for Koin from one dependency that the scope resolves by the
 * constructor parameter's type.
 */
package app.di8

import app.autodrive.SearchSuggestListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// SearchSuggestListUseCase
internal object SearchSuggestListUseCaseFactory : Function2<Scope, ParametersHolder, SearchSuggestListUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchSuggestListUseCase =
        SearchSuggestListUseCase(scope.get())
}
