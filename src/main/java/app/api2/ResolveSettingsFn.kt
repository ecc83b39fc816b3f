package app.api2

import app.network.api.PlaceSearchApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Resolves from the component's own scope, or from the root scope when it has none.
private class ResolveSettingsFn(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<PlaceSearchApi> {
    /**
     * Resolution happens when invoked, so a missing definition fails at that call, not when this
     * function object is created.
     */
    override fun invoke(): PlaceSearchApi = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
        .get(PlaceSearchApi::class, qualifier, parameters)
}
