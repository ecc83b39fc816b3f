/*
 * Looks up a TiaraTracker from Koin on every call, using the component's own scope when it has one
 * and the root scope otherwise.
 */
package app.route.result

import app.analytics3.TiaraTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class ScopedRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // The result is typed as Any, so callers must cast it.
        return scope.get(TiaraTracker::class, qualifier, parameters)
    }
}
