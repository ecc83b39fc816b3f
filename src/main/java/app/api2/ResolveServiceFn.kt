package app.api2

import app.action.ActionLink
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Resolves from the component's own scope, or from the root scope when it has none.
private class ResolveServiceFn(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ActionLink> {
    /**
     * The lookup runs on every invoke and is never cached. A null qualifier or parameters falls
     * back to the default definition.
     */
    override fun invoke(): ActionLink = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
        .get(ActionLink::class, qualifier, parameters)
}
