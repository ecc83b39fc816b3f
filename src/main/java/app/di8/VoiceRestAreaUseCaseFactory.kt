/*
 * Creates a VoiceRestAreaUseCase per request, taking its one dependency from the Koin scope,
 * matched by parameter type only.
 */
package app.di8

import app.autodrive.VoiceRestAreaUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VoiceRestAreaUseCaseFactory : Function2<Scope, ParametersHolder, VoiceRestAreaUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VoiceRestAreaUseCase = VoiceRestAreaUseCase(scope.get(null, null))
}
