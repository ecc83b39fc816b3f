/*
 * Looks up a ScreenNavigator per call, choosing the component's own scope if it is a
 * KoinScopeComponent and the Koin root scope if it is not.
 */
package app.route.result

import app.navigation.ScreenNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinScopeLookupQ(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ScreenNavigator {
    override fun invoke(): ScreenNavigator {
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // The resolution happens at invoke time rather than at construction, so the scope must
        // exist when this is called.
        return scope.get<ScreenNavigator>(qualifier = qualifier, parameters = parameters)
    }
}
