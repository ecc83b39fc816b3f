/*
 * Builds an AudioModeController for Koin by resolving a sound player and a guide-state use case
 * from the scope and passing both to its constructor.
 */
package app.di2

import app.audio2.SoundPlayer
import app.audiomode.AudioModeController
import app.drive.usecase.GetGuideStateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PairDependencyFactoryK : (Scope, ParametersHolder) -> AudioModeController {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AudioModeController {
        // Passing null for the qualifier and parameters resolves the unqualified default
        // definition, and the caller's parameters are never read.
        val soundPlayer = scope.get<SoundPlayer>(null, null)
        val getGuideStateUseCase = scope.get<GetGuideStateUseCase>(null, null)
        return AudioModeController(soundPlayer, getGuideStateUseCase)
    }
}
