package app.route.result

import app.torravan.ApiContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Resolves from the component's own scope when it has one, otherwise from the root scope.
class ScopeResolveLambdaZi0(
    private val `$this_firstNotNull`: KoinComponent,
    private val `$qualifier`: Qualifier?,
    private val `$parameters`: ParametersDefinition?
) : Function0<ApiContainer> {
    /**
     * The scope is chosen again on every invoke, and a scoped component never falls back to root,
     * even when only root defines ApiContainer.
     */
    override fun invoke(): ApiContainer = (if(`$this_firstNotNull` is KoinScopeComponent) (`$this_firstNotNull` as KoinScopeComponent).scope else `$this_firstNotNull`.getKoin().scopeRegistry.rootScope).get(ApiContainer::class, `$qualifier`, `$parameters`)
}
