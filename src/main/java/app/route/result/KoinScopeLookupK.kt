/*
 * Supplies a CarConfigProvider on every call by choosing a scope from the component and asking
 * that scope for the instance under the stored qualifier.
 */
package app.route.result

import app.drive.usecase.CarConfigProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinScopeLookupK(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CarConfigProvider {
    override fun invoke(): CarConfigProvider {
        // Scoped components resolve from their own scope, and others resolve from the root scope.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // The parameter supplier is passed to Koin without being called here.
        return scope.get<CarConfigProvider>(qualifier = qualifier, parameters = parameters)
    }
}
