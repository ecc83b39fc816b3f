package app.route.result

import app.analytics3.TiaraTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

/**
 * Looks up TiaraTracker on every call; a null qualifier selects the unqualified definition.
 */
class TiaraTrackerResolver(
    private val owner: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> TiaraTracker {
    // Uses the owner's own scope when it has one, otherwise the root scope.
    override fun invoke(): TiaraTracker = ((owner as? KoinScopeComponent)?.scope
        ?: owner.getKoin().scopeRegistry.rootScope)
        .get(clazz = TiaraTracker::class, qualifier = qualifier, parameters = parameters)
}
