/*
 * Builds a SettingsViewModel for Koin. The object has the (Scope, ParametersHolder) -> T shape of
 * a definition, and each constructor argument is resolved from the scope by its declared type, so
 * every dependency must already be registered there. The injection parameters are ignored.
 */
package app.car.di

import app.drive.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppStateFactory : Function2<Scope, ParametersHolder, app.drive.SettingsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsViewModel {
        return SettingsViewModel(
            templateData = scope.get(),
            setSoundVolumeUseCase = scope.get(),
            getSoundVolumeUseCase = scope.get(),
            setMapCameraModeUseCase = scope.get(),
            getMapCameraModeUseCase = scope.get(),
            setMinimumModeUseCase = scope.get(),
            getMinimumModeUseCase = scope.get(),
            setMapScaleRatioUseCase = scope.get(),
            getMapScaleRatioUseCase = scope.get(),
            setMapFontSizeUseCase = scope.get(),
            getMapFontSizeUseCase = scope.get(),
            uploadUserSettingsUseCase = scope.get(),
            soundManager = scope.get()
        )
    }
}
