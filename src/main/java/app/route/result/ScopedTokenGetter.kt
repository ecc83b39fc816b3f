/*
 * Looks up an ActionLink from Koin on every call. It uses the component's own scope when available
 * and the root scope otherwise, with the stored qualifier and parameters.
 */
package app.route.result

import app.action.ActionLink
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

class ScopedTokenGetter(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<ActionLink> {
    override fun invoke(): ActionLink = ((this.koinComponent as? KoinScopeComponent)?.scope ?: this.koinComponent.getKoin().scopeRegistry.rootScope).get<ActionLink>(qualifier = this.qualifier, parameters = this.parameters)
}
