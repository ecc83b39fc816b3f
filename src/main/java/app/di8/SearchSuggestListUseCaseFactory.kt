package app.di8

import app.autodrive.SearchSuggestListUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// SearchSuggestListUseCase
internal object SearchSuggestListUseCaseFactory : Function2<Scope, a_2, SearchSuggestListUseCase> {
    /**
     * params is not read; the single dependency is fetched from the scope.
     */
    override fun invoke(scope: Scope, params: a_2): SearchSuggestListUseCase =
        SearchSuggestListUseCase(scope.get())
}
