/*
 * Resolves a ScreenNavigator from Koin each time it is invoked, so it acts as a deferred provider;
 * the scope is picked at call time.
 */
package app.api2

import app.navigation.ScreenNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

internal class ScopeGetLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ScreenNavigator {
    override fun invoke(): ScreenNavigator {
        // Scoped components resolve from their own scope, others from the root scope
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and the parameters lambda are forwarded unchanged, so Koin evaluates the
        // lambda during this lookup.
        return scope.get(
            clazz = ScreenNavigator::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
