/*
 * Fetches an AutoAnalytics each time it is invoked, not when built, forwarding the stored
 * qualifier and parameter factory unchanged to the scope's get.
 */
package app.nearby

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier
import analytics4.AutoAnalytics

/** Resolves AutoAnalytics from the component's scope, or from the root scope. */
class CarNavigatorKoinGetterZ(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AutoAnalytics {

    override fun invoke(): AutoAnalytics {
        // A KoinScopeComponent supplies its own scope; otherwise the root scope from the
        // component's Koin instance is used.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(AutoAnalytics::class, qualifier, parameters)
    }
}
