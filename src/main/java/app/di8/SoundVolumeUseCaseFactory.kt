package app.di8

import app.autodrive.SoundVolumeUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// SoundVolumeUseCase
internal object SoundVolumeUseCaseFactory : Function2<Scope, a_2, SoundVolumeUseCase> {
    /**
     * Resolves the one constructor parameter by type; the params argument is ignored.
     */
    override fun invoke(scope: Scope, params: a_2): SoundVolumeUseCase =
        SoundVolumeUseCase(scope.get())
}
