/*
 * Resolves a SoundPlayer from Koin each time it is invoked. A component that owns a scope is
 * served from that scope, and any other component from the root scope. The qualifier and parameter
 * supplier pass unchanged to the lookup.
 */
package app.api2

import app.audio2.SoundPlayer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

internal class ScopedServiceLookup(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> SoundPlayer {
    override fun invoke(): SoundPlayer {
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get(SoundPlayer::class, qualifier, parameters)
    }
}
