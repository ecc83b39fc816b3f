/*
 * Resolves a LocationRepository from Koin each time it is invoked. It uses the component's own
 * scope when it is a KoinScopeComponent, and the root scope otherwise. The qualifier and
 * parameters factory are passed through unchanged, and null means none.
 */
package app.api2

import app.data.api.LocationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class RootScopeContractGetter(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        val rootScope = (koinComponent as? KoinScopeComponent)?.scope ?: koinComponent.getKoin().scopeRegistry.rootScope
        return rootScope.get<LocationRepository>(qualifier = qualifier, parameters = parameters)
    }
}
