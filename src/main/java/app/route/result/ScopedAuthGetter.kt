/*
 * Returns a ScreenNavigator from Koin on each call. It looks in the component's own scope when the
 * component is a KoinScopeComponent, and otherwise in the root scope, using the stored qualifier
 * and parameters.
 */
package app.route.result

import app.navigation.ScreenNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

class ScopedAuthGetter(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<ScreenNavigator> {
    override fun invoke(): ScreenNavigator = ((this.koinComponent as? KoinScopeComponent)?.scope ?: this.koinComponent.getKoin().scopeRegistry.rootScope).get<ScreenNavigator>(qualifier = this.qualifier, parameters = this.parameters)
}
