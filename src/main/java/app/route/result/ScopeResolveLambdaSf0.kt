/*
 * Defers Koin lookup of a RouteResultTiaraLogger until invoked, forwarding the captured qualifier
 * and parameters definition unchanged.
 */
package app.route.result

import app.route.filter.RouteResultTiaraLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Resolves from the component's own scope when it has one, otherwise from the root scope.
class ScopeResolveLambdaSf0(
    private val `$this_firstNotNull`: KoinComponent,
    private val `$qualifier`: Qualifier?,
    private val `$parameters`: ParametersDefinition?
) : Function0<RouteResultTiaraLogger> {
    /**
     * The type check picks the lookup scope at call time: a component's own scope when it
     * implements KoinScopeComponent, otherwise the registry's root scope shared by every plain
     * KoinComponent.
     */
    override fun invoke(): RouteResultTiaraLogger = (if(`$this_firstNotNull` is KoinScopeComponent) (`$this_firstNotNull` as KoinScopeComponent).scope else `$this_firstNotNull`.getKoin().scopeRegistry.rootScope).get(RouteResultTiaraLogger::class, `$qualifier`, `$parameters`)
}
