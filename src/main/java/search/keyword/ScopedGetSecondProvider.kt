/*
 * Resolves an ActionLink from Koin per call with the stored qualifier and parameters.
 */
package search.keyword

import app.action.ActionLink
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

class ScopedGetSecondProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ActionLink {
    override fun invoke(): ActionLink {
        // Scope choice: the component's own scope if it is a KoinScopeComponent, else the global
        // root scope.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(ActionLink::class, qualifier, parameters)
    }
}
