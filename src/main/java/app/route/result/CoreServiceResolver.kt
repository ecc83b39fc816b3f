package app.route.result

import app.torravan.ApiContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

/**
 * Looks up ApiContainer on every call; a null qualifier selects the unqualified definition.
 */
class CoreServiceResolver(
    private val owner: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ApiContainer {
    // Uses the owner's own scope when it has one, otherwise the root scope.
    override fun invoke(): ApiContainer = ((owner as? KoinScopeComponent)?.scope
        ?: owner.getKoin().scopeRegistry.rootScope)
        .get(clazz = ApiContainer::class, qualifier = qualifier, parameters = parameters)
}
