package app.api2

import app.search3.HistoryUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Resolves from the component's own scope, or from the root scope when it has none.
private class ResolveNavigationFn(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<HistoryUseCase> {
    /**
     * Resolved anew on each call. The result depends on the scope at call time, not at
     * construction.
     */
    override fun invoke(): HistoryUseCase = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
        .get(HistoryUseCase::class, qualifier, parameters)
}
