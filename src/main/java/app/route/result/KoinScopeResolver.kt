/*
 * Provides a GetCurrentAddressUseCase from Koin on each call. It resolves from the component's own
 * scope when the component has one, and from the root scope otherwise.
 */
package app.route.result

import app.location5.GetCurrentAddressUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinScopeResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GetCurrentAddressUseCase {
    override fun invoke(): GetCurrentAddressUseCase {
        val scope = if (koinComponent is KoinScopeComponent) {
            (koinComponent as KoinScopeComponent).scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and the parameter factory may each be null, and both are passed to Koin as
        // given.
        return scope.get(GetCurrentAddressUseCase::class, qualifier, parameters)
    }
}
