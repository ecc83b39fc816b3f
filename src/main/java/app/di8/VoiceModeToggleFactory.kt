/*
 * Constructs VoiceModeToggle from one scope-resolved dependency, leaving any injection parameters
 * unused; each invocation returns a new instance.
 */
package app.di8

import app.autodrive.VoiceModeToggle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// VoiceModeToggle
internal object VoiceModeToggleFactory : Function2<Scope, ParametersHolder, VoiceModeToggle> {
    override fun invoke(scope: Scope, params: ParametersHolder): VoiceModeToggle =
        VoiceModeToggle(scope.get())
}
