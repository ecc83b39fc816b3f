package app.di8

import app.AppDelegateHolder
import app.core.SearchSuggestRepository
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// SearchSuggestRepository provider
internal object SearchRepositoryProvider : Function2<Scope, a_2, SearchSuggestRepository> {
    /**
     * Hands back the delegate's existing repository, so the delegate must be set first.
     */
    override fun invoke(scope: Scope, params: a_2): SearchSuggestRepository =
        AppDelegateHolder.delegate.searchRepository
}
