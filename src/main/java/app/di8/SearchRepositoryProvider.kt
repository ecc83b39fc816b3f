/*
 * Returns the search repository already held by the app delegate rather than building one, reading
 * it afresh each time Koin invokes this provider.
 */
package app.di8

import app.AppDelegateHolder
import app.core.SearchSuggestRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// SearchSuggestRepository provider
internal object SearchRepositoryProvider : Function2<Scope, ParametersHolder, SearchSuggestRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchSuggestRepository =
        AppDelegateHolder.delegate.searchRepository
}
