/*
 * Fetches a LocationRepository from Koin each time it is invoked, passing the stored qualifier and
 * parameters.
 */
package search.keyword

import app.data.api.LocationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

class ScopedGetFourthProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> LocationRepository {
    override fun invoke(): LocationRepository {
        // A KoinScopeComponent supplies its own scope; otherwise the lookup runs against the root
        // scope of its Koin instance.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(LocationRepository::class, qualifier, parameters)
    }
}
