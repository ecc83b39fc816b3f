/*
 * Each invoke looks up a DestinationRepository from Koin, using the stored qualifier and
 * parameters, so holders can pass it on as a Function0 supplier.
 */
package app.api2

import app.data.api.DestinationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

class DestinationRepositoryLazy(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<DestinationRepository> {
     override fun invoke(): DestinationRepository {
        // A component that implements KoinScopeComponent resolves from its own scope; otherwise
        // the root scope of its Koin container is used.
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }

        return scope.get(DestinationRepository::class, qualifier, parameters)
    }
}
