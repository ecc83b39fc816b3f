/*
 * Resolves a NaviSdkInitializer on every call from either the component's scope or the Koin root
 * scope, forwarding the stored qualifier and parameter supplier.
 */
package app.route.result

import app.drive2.NaviSdkInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinScopeLookupP(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NaviSdkInitializer {
    override fun invoke(): NaviSdkInitializer {
        // Non-scoped components have no scope property to use, which is why the code falls back to
        // the registry's root scope.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<NaviSdkInitializer>(qualifier = qualifier, parameters = parameters)
    }
}
