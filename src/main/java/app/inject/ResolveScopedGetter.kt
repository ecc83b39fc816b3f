/*
 * Wraps a Koin lookup of ApiContainer in a no-argument function, so the container is resolved each
 * time it is invoked rather than when the getter is built.
 */
package app.inject

import app.torravan.ApiContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Uses the component's own scope if it has one, otherwise Koin's root scope.
class ResolveScopedGetter(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?,
) : () -> ApiContainer {
    override fun invoke(): ApiContainer {
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and parameters stored at construction are reused unchanged on every call.
        return scope.get(qualifier = qualifier, parameters = function)
    }
}
