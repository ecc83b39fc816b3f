package app.route.result

import app.action.ActionLink
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Resolves from the component's own scope when it has one, otherwise from the root scope.
class ScopeResolveLambdaG20(
    private val `$this_firstNotNull`: KoinComponent,
    private val `$qualifier`: Qualifier?,
    private val `$parameters`: ParametersDefinition?
) : Function0<ActionLink> {
    /**
     * A KoinScopeComponent resolves only from its own scope; every other component uses root, with
     * qualifier and parameters passed through unchanged.
     */
    override fun invoke(): ActionLink = (if(`$this_firstNotNull` is KoinScopeComponent) (`$this_firstNotNull` as KoinScopeComponent).scope else `$this_firstNotNull`.getKoin().scopeRegistry.rootScope).get(ActionLink::class, `$qualifier`, `$parameters`)
}
