/*
 * Supplies a GetSdkInitStateUseCase every time it is called. It picks the component's own scope or
 * the Koin root scope, then resolves the instance under the stored qualifier.
 */
package app.route.result

import app.sdk.usecase.GetSdkInitStateUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinScopeLookupO(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GetSdkInitStateUseCase {
    override fun invoke(): GetSdkInitStateUseCase {
        // The component's own scope wins when it exists, so scope-bound definitions stay
        // reachable.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and parameter supplier from construction are reused on every lookup.
        return scope.get<GetSdkInitStateUseCase>(qualifier = qualifier, parameters = parameters)
    }
}
