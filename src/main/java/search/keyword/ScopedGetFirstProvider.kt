/*
 * Looks up a ScreenNavigator from Koin on each call, using the given qualifier and parameters.
 */
package search.keyword

import app.navigation.ScreenNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

class ScopedGetFirstProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ScreenNavigator {
    override fun invoke(): ScreenNavigator {
        // Components with their own scope resolve there; any other component falls back to Koin's
        // root scope.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(ScreenNavigator::class, qualifier, parameters)
    }
}
