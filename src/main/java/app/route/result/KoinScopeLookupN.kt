/*
 * Resolves a RouteResultTiaraLogger on each call, choosing the component's own scope when it is
 * scope-aware and the Koin root scope otherwise.
 */
package app.route.result

import app.route.filter.RouteResultTiaraLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinScopeLookupN(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> RouteResultTiaraLogger {
    override fun invoke(): RouteResultTiaraLogger {
        // A component that is only a KoinComponent has no scope of its own, so the root scope
        // serves it.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // A null qualifier and null parameters are passed unchanged.
        return scope.get<RouteResultTiaraLogger>(qualifier = qualifier, parameters = parameters)
    }
}
