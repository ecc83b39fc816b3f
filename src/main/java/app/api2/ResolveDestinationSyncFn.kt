package app.api2

import app.data.api.LocationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Resolves from the component's own scope, or from the root scope when it has none.
private class ResolveDestinationSyncFn(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<LocationRepository> {
    /**
     * Each invoke performs a fresh lookup. Whether the same instance returns depends on how
     * LocationRepository is declared in Koin.
     */
    override fun invoke(): LocationRepository = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
        .get(LocationRepository::class, qualifier, parameters)
}
