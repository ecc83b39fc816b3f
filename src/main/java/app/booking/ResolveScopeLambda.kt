/*
 * Provides a deferred lookup of BookingViewModel from Koin, done again each time the function
 * object is invoked.
 */
package app.booking

import app.booking4.BookingViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

private class ResolveScopeLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> BookingViewModel {
    override fun invoke(): BookingViewModel {
        // A scope component resolves from its own scope, and any other component falls back to
        // Koin's root scope.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(BookingViewModel::class, qualifier, parameters)
    }
}
