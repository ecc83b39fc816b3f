/*
 * Resolves an ApiContainer each time it is called. The component's own scope is used when it has
 * one, and the root scope is used otherwise.
 */
package app.route.result

import app.torravan.ApiContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinScopeLookupL(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ApiContainer {
    override fun invoke(): ApiContainer {
        // Falls back to root for components that are not KoinScopeComponent.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // Whether repeated calls return the same instance depends on the Koin definition, not this
        // class.
        return scope.get<ApiContainer>(qualifier = qualifier, parameters = parameters)
    }
}
