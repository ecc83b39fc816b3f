/*
 * Produces a SoundVolumeUseCase on each call, filling its one constructor argument from the scope
 * by inferred type.
 */
package app.di8

import app.autodrive.SoundVolumeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// SoundVolumeUseCase
internal object SoundVolumeUseCaseFactory : Function2<Scope, ParametersHolder, SoundVolumeUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): SoundVolumeUseCase =
        SoundVolumeUseCase(scope.get())
}
