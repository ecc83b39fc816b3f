/*
 * Lazily resolves a NaviSettingRepository through Koin for the captured component, passing along
 * the optional qualifier and parameters definition.
 */
package app.route.result

import app.navi.settings2.NaviSettingRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Resolves from the component's own scope when it has one, otherwise from the root scope.
class ScopeResolveLambdaE30(
    private val `$this_firstNotNull`: KoinComponent,
    private val `$qualifier`: Qualifier?,
    private val `$parameters`: ParametersDefinition?
) : Function0<NaviSettingRepository> {
    /**
     * A KoinScopeComponent resolves from its own scope; any other KoinComponent falls back to the
     * root scope, so definitions in a narrower scope are reachable only in the first case.
     */
    override fun invoke(): NaviSettingRepository = (if(`$this_firstNotNull` is KoinScopeComponent) (`$this_firstNotNull` as KoinScopeComponent).scope else `$this_firstNotNull`.getKoin().scopeRegistry.rootScope).get(NaviSettingRepository::class, `$qualifier`, `$parameters`)
}
