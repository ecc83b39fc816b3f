package app.di.module2

import kakao.auth.datasource.TelteVioAuthDataSource
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Produces a TelteVioAuthDataSource, not a scope. A CoroutineScope bound without KAKAO_I_SCOPE does
 * not satisfy this lookup.
 */
internal object TelteVioScopeSingleton : Function2<Scope, ParametersHolder, TelteVioAuthDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TelteVioAuthDataSource {
        // The coroutine scope is resolved under the Kakao i qualifier
        return TelteVioAuthDataSource(
            scope.get<CoroutineScope>(
                TelteVioScopeHolder.KAKAO_I_SCOPE
            )
        )
    }
}
