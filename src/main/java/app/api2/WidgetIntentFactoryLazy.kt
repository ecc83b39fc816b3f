/*
 * Gives a Function0 that fetches WidgetIntentFactory from Koin on each call, with the stored
 * qualifier and parameters passed through to the lookup.
 */
package app.api2

import app.widget.WidgetIntentFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

class WidgetIntentFactoryLazy(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<WidgetIntentFactory> {
     override fun invoke(): WidgetIntentFactory {
        // A KoinScopeComponent supplies its own scope; a plain KoinComponent resolves from the
        // root scope of its Koin instance.
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }

        return scope.get(WidgetIntentFactory::class, qualifier, parameters)
    }
}
