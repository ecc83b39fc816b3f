/*
 * Resolves a DriveGuideLogger from Koin on each call, so the scope is chosen when the lambda is
 * invoked rather than when it is built.
 */
package app.blackbox

import app.cruise.DriveGuideLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

/**
 * KoinScopeComponent이면 그 scope에서, 아니면 root scope에서 DriveGuideLogger를 가져온다.
 */
class ScopeGetterLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DriveGuideLogger {
    override fun invoke(): DriveGuideLogger {
        // A scoped component resolves from its own scope, so its scoped definitions are found;
        // other components use the root scope. A null qualifier and null parameters are passed to
        // get as they are.
        val koinScope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return koinScope.get(DriveGuideLogger::class, qualifier, parameters)
    }
}
