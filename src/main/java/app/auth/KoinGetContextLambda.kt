/*
 * Resolves an Android Context from Koin on each invoke. It prefers the component's scope when it
 * has one and falls back to the root scope, forwarding the qualifier and parameters.
 */
package app.auth

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinGetContextLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any> {
    override fun invoke(): Any = if (component is KoinScopeComponent)
        component.scope.get(Context::class, qualifier, parameters)
    else
        component.getKoin().scopeRegistry.rootScope.get(Context::class, qualifier, parameters)
}
