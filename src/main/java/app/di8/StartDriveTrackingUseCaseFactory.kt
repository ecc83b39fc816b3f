/*
 * Builds StartDriveTrackingUseCase for Koin; its only dependency comes from scope.get(), with the
 * type inferred from the constructor.
 */
package app.di8

import app.autodrive.StartDriveTrackingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// StartDriveTrackingUseCase
internal object StartDriveTrackingUseCaseFactory : Function2<Scope, ParametersHolder, StartDriveTrackingUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): StartDriveTrackingUseCase =
        StartDriveTrackingUseCase(scope.get())
}
