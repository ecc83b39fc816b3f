/*
 * Resolves an AccountRepository2 from Koin when invoked. It uses the component's own scope if it
 * is a KoinScopeComponent and the root scope otherwise, passing the qualifier and parameter
 * supplier through unchanged.
 */
package app.auth

import app.data.api.AccountRepository2
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinGetAccountRepositoryLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any> {
    override fun invoke(): Any = if (component is KoinScopeComponent)
        component.scope.get(AccountRepository2::class, qualifier, parameters)
    else
        component.getKoin().scopeRegistry.rootScope.get(AccountRepository2::class, qualifier, parameters)
}
