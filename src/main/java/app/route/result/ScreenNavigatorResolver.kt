/*
 * Fetches a ScreenNavigator from Koin on each call, using the owner's scope rule described below
 * along with the given qualifier and parameters.
 */
package app.route.result

import app.navigation.ScreenNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

/**
 * Nothing is cached here; any reuse depends on how the navigator is declared in Koin.
 */
class ScreenNavigatorResolver(
    private val owner: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ScreenNavigator {
    // Uses the owner's own scope when it has one, otherwise the root scope.
    override fun invoke(): ScreenNavigator = ((owner as? KoinScopeComponent)?.scope
        ?: owner.getKoin().scopeRegistry.rootScope)
        .get(clazz = ScreenNavigator::class, qualifier = qualifier, parameters = parameters)
}
