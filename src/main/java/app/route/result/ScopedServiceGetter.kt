/*
 * Fetches a NaviSettingRepository from Koin whenever invoked. The lookup uses the component's
 * scope if it has one, falls back to the root scope, and passes the stored qualifier and
 * parameters.
 */
package app.route.result

import app.navi.settings2.NaviSettingRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

class ScopedServiceGetter(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<NaviSettingRepository> {
    override fun invoke(): NaviSettingRepository = ((this.koinComponent as? KoinScopeComponent)?.scope ?: this.koinComponent.getKoin().scopeRegistry.rootScope).get<NaviSettingRepository>(qualifier = this.qualifier, parameters = this.parameters)
}
