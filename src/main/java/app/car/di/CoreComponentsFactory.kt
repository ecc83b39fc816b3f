package app.car.di

import app.drive.AutoStartSafetyMonitor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters passed at injection time are never read here.
 */
object CoreComponentsFactory :
    Function2<Scope, ParametersHolder, app.drive.AutoStartSafetyMonitor> {
    /**
     * All eleven arguments resolve by type from the scope; any type without a definition makes
     * this call fail.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): AutoStartSafetyMonitor =
        AutoStartSafetyMonitor(
            mainTemplateData = scope.get(),
            isLoggedInUseCase = scope.get(),
            getGuideStateUseCase = scope.get(),
            notificationChannelUseCase = scope.get(),
            setNotificationChannelCreatedUseCase = scope.get(),
            requestCurrentLocationUseCase = scope.get(),
            stopLocationUseCase = scope.get(),
            recentDestinationProvider = scope.get(),
            recentDestinationSaver = scope.get(),
            autoSafetyDriveChecker = scope.get(),
            observeCurrentLocationUseCase = scope.get()
        )
}
