/*
 * Looks up a RouteResultTiaraLogger from Koin each time it is invoked, passing the optional
 * qualifier and parameter supplier through unchanged.
 */
package app.route.result

import app.route.filter.RouteResultTiaraLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

/**
 * A null qualifier or parameters function is forwarded as null to the Koin lookup.
 */
class RouteResultTiaraLoggerResolver(
    private val owner: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> RouteResultTiaraLogger {
    // Uses the owner's own scope when it has one, otherwise the root scope.
    override fun invoke(): RouteResultTiaraLogger = ((owner as? KoinScopeComponent)?.scope
        ?: owner.getKoin().scopeRegistry.rootScope)
        .get(clazz = RouteResultTiaraLogger::class, qualifier = qualifier, parameters = parameters)
}
