/*
 * Resolves a DriveController at call time rather than at construction, passing the stored
 * qualifier and parameter factory unchanged to the chosen scope's get.
 */
package app.nearby

import app.drive.DriveController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

/** Resolves DriveController from the component's scope, or from the root scope. */
class CarNavigatorKoinGetterX(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DriveController {

    override fun invoke(): DriveController {
        // A KoinScopeComponent resolves from its own scope; any other component falls back to the
        // root scope of its Koin instance.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(DriveController::class, qualifier, parameters)
    }
}
