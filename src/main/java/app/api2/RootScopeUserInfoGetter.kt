/*
 * Resolves an UpdateGpsBackgroundTypeUseCase from Koin on each call to invoke. It takes the
 * component's own scope if it is a KoinScopeComponent, otherwise the Koin root scope, and passes
 * the qualifier and parameters factory through unchanged. The result is typed only as Any.
 */
package app.api2

import app.location5.UpdateGpsBackgroundTypeUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class RootScopeUserInfoGetter(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        val rootScope = (koinComponent as? KoinScopeComponent)?.scope ?: koinComponent.getKoin().scopeRegistry.rootScope
        return rootScope.get<UpdateGpsBackgroundTypeUseCase>(qualifier = qualifier, parameters = parameters)
    }
}
