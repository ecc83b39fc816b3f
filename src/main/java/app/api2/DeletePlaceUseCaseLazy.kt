/*
 * Supplies a DeletePlaceUseCase from Koin as a plain Function0: each invoke looks the type up
 * again with the stored qualifier and parameters, in the component's own scope when it has one.
 */
package app.api2

import app.destination.repository.DeletePlaceUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

class DeletePlaceUseCaseLazy(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<DeletePlaceUseCase> {
     override fun invoke(): DeletePlaceUseCase {
        // Only a KoinScopeComponent has its own scope; any other KoinComponent resolves from the
        // container's root scope.
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }

        return scope.get(DeletePlaceUseCase::class, qualifier, parameters)
    }
}
