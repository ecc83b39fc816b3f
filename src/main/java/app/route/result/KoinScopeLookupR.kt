/*
 * Resolves an AdviceDestinationUseCase each time it is invoked. It takes the component's own scope
 * when there is one and the Koin root scope otherwise, and applies the stored qualifier.
 */
package app.route.result

import app.poi.detail.AdviceDestinationUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinScopeLookupR(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AdviceDestinationUseCase {
    override fun invoke(): AdviceDestinationUseCase {
        // Scope-aware components use their own scope, and plain ones use root.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // The parameter supplier is handed over without being called, so Koin decides whether to
        // invoke it.
        return scope.get<AdviceDestinationUseCase>(qualifier = qualifier, parameters = parameters)
    }
}
