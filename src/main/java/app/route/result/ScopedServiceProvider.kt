/*
 * Resolves a RouteResultTiaraLogger anew on each invocation rather than caching it, so each call
 * goes back to Koin with the same qualifier and parameters.
 */
package app.route.result

import app.route.filter.RouteResultTiaraLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

// 컴포넌트의 스코프(없으면 루트 스코프)에서 서비스를 찾아 돌려주는 람다
class ScopedServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        val classRef = RouteResultTiaraLogger::class
        // The result is typed as Any, so callers cast it to RouteResultTiaraLogger themselves.
        return scope.get(classRef, qualifier, parameters)
    }
}
