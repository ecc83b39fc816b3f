/*
 * Uses the same lookup pattern for AccountRepository2. Invoking it picks the component's own Koin
 * scope when it has one, otherwise the root scope, and asks that scope for the type with the given
 * qualifier and parameters. The lookup runs on every invocation, not at construction.
 */
package app.api2

import app.data.api.AccountRepository2
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

internal class ScopedServiceLookupSecond(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AccountRepository2 {
    override fun invoke(): AccountRepository2 {
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get(AccountRepository2::class, qualifier, parameters)
    }
}
