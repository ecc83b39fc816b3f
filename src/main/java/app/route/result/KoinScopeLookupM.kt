/*
 * Looks up an AddressResolver on each call, from the component's scope when it has one and from
 * the root scope otherwise, passing along the qualifier and parameter supplier.
 */
package app.route.result

import app.location5.AddressResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinScopeLookupM(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AddressResolver {
    override fun invoke(): AddressResolver {
        // This choice decides which scope's definitions can satisfy the lookup.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<AddressResolver>(qualifier = qualifier, parameters = parameters)
    }
}
