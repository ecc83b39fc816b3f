package app.di8

import app.autodrive.SoundVolumeSetter
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// SoundVolumeSetter
internal object SoundVolumeSetterFactory : Function2<Scope, a_2, SoundVolumeSetter> {
    /**
     * A new setter is built on every invoke, with its dependency from the scope.
     */
    override fun invoke(scope: Scope, params: a_2): SoundVolumeSetter =
        SoundVolumeSetter(scope.get())
}
