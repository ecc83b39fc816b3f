package app.nearby

import app.navigation.model2.AutoPlatform
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

/**
 * Looks up AutoPlatform on each call. The qualifier and parameters may be null and are passed to
 * the lookup unchanged.
 */
class ScopeGetLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): () -> AutoPlatform {
    override fun invoke(): AutoPlatform {
        // Resolves from the component's own scope when it has one, otherwise from the root scope.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(
            clazz = AutoPlatform::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
