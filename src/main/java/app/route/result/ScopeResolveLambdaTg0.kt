package app.route.result

import app.analytics3.TiaraTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Resolves from the component's own scope when it has one, otherwise from the root scope.
class ScopeResolveLambdaTg0(
    private val `$this_firstNotNull`: KoinComponent,
    private val `$qualifier`: Qualifier?,
    private val `$parameters`: ParametersDefinition?
) : Function0<TiaraTracker> {
    /**
     * Nothing is cached here, so each invoke asks the chosen scope again for TiaraTracker, using
     * the same qualifier and parameters.
     */
    override fun invoke(): TiaraTracker = (if(`$this_firstNotNull` is KoinScopeComponent) (`$this_firstNotNull` as KoinScopeComponent).scope else `$this_firstNotNull`.getKoin().scopeRegistry.rootScope).get(TiaraTracker::class, `$qualifier`, `$parameters`)
}
