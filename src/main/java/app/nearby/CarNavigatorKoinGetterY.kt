/*
 * Looks up a CarMapRenderer only when invoked, handing the stored qualifier and parameter factory
 * unchanged to the get call of the selected scope.
 */
package app.nearby

import app.carmap.render.CarMapRenderer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

/** Resolves CarMapRenderer from the component's scope, or from the root scope. */
class CarNavigatorKoinGetterY(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CarMapRenderer {

    override fun invoke(): CarMapRenderer {
        // Scoped components resolve from their own scope; any other component uses the root scope
        // of its Koin instance.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(CarMapRenderer::class, qualifier, parameters)
    }
}
