package app.di8

import app.autodrive.VoiceModeToggle
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// VoiceModeToggle
internal object VoiceModeToggleFactory : Function2<Scope, a_2, VoiceModeToggle> {
    /**
     * The constructor argument is resolved from the scope by type; params ignored.
     */
    override fun invoke(scope: Scope, params: a_2): VoiceModeToggle =
        VoiceModeToggle(scope.get())
}
