/*
 * Builds an AutoStartSafetyMonitor for Koin by resolving every constructor argument from the scope
 * by its declared type. That includes currentLocation as well as the login, guide-state,
 * notification-channel, location, recent-destination and auto-start use cases. The injection
 * parameters are ignored, so callers need not pass any.
 */
package app.car.di

import app.drive.AutoStartSafetyMonitor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoreComponentsFactory :
    Function2<Scope, ParametersHolder, app.drive.AutoStartSafetyMonitor> {
    /**
     * A missing registration for any one of these types makes this call fail, because no argument
     * has a default here.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): AutoStartSafetyMonitor =
        AutoStartSafetyMonitor(
            templateData = scope.get(),
            getIsLoggedInUseCase = scope.get(),
            guideStateUseCase = scope.get(),
            checkCreatedNotificationChannelUseCase = scope.get(),
            setCreatedNotificationChannelUseCase = scope.get(),
            requestCurrentLocationUseCase = scope.get(),
            stopCurrentLocationUseCase = scope.get(),
            getRecentDestinationUseCase = scope.get(),
            setRecentDestinationUseCase = scope.get(),
            getAutoStartSafetyDriveUseCase = scope.get(),
            currentLocation = scope.get()
        )
}
