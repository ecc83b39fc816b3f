package app.route.result

import app.navigation.ScreenNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Resolves from the component's own scope when it has one, otherwise from the root scope.
class ScopeResolveLambdaA10(
    private val `$this_firstNotNull`: KoinComponent,
    private val `$qualifier`: Qualifier?,
    private val `$parameters`: ParametersDefinition?
) : Function0<ScreenNavigator> {
    /**
     * Resolution runs on every invoke, so whether ScreenNavigator is shared or fresh depends on
     * the chosen scope's definition, not on this class.
     */
    override fun invoke(): ScreenNavigator = (if(`$this_firstNotNull` is KoinScopeComponent) (`$this_firstNotNull` as KoinScopeComponent).scope else `$this_firstNotNull`.getKoin().scopeRegistry.rootScope).get(ScreenNavigator::class, `$qualifier`, `$parameters`)
}
