package app.car.di

import app.drive.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppStateFactory : Function2<Scope, ParametersHolder, app.drive.SettingsViewModel> {
    /**
     * Injection parameters are not read, so no car context is needed.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsViewModel {
        // All thirteen arguments resolve by type from the scope; a missing definition fails here.
        return SettingsViewModel(
            data = scope.get(),
            soundVolumeSetter = scope.get(),
            soundVolumeUseCase = scope.get(),
            mapCameraModeUpdater = scope.get(),
            mapCameraModeUseCase = scope.get(),
            voiceModeToggle = scope.get(),
            voiceModeUseCase = scope.get(),
            mapScaleUpdater = scope.get(),
            mapScaleRatioUseCase = scope.get(),
            mapFontSizeUpdater = scope.get(),
            mapFontSizeUseCase = scope.get(),
            userEnvUpdater = scope.get(),
            soundPlayer = scope.get()
        )
    }
}
