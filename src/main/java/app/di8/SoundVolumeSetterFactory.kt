/*
 * Constructs SoundVolumeSetter around one dependency resolved from the Koin scope, ignoring the
 * parameters given to the definition.
 */
package app.di8

import app.autodrive.SoundVolumeSetter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// SoundVolumeSetter
internal object SoundVolumeSetterFactory : Function2<Scope, ParametersHolder, SoundVolumeSetter> {
    override fun invoke(scope: Scope, params: ParametersHolder): SoundVolumeSetter =
        SoundVolumeSetter(scope.get())
}
