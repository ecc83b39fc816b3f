/*
 * Resolves a DriveRouteUseCase on every call, using the component's own scope if it has one and
 * the Koin root scope otherwise, with the stored qualifier and parameter supplier.
 */
package app.route.result

import app.drive.usecase.DriveRouteUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinScopeLookupJ(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DriveRouteUseCase {
    override fun invoke(): DriveRouteUseCase {
        // Only a KoinScopeComponent carries its own scope; any other component falls back to root.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<DriveRouteUseCase>(qualifier = qualifier, parameters = parameters)
    }
}
