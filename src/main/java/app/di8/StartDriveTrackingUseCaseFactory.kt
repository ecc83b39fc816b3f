package app.di8

import app.autodrive.StartDriveTrackingUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// StartDriveTrackingUseCase
internal object StartDriveTrackingUseCaseFactory : Function2<Scope, a_2, StartDriveTrackingUseCase> {
    /**
     * Builds a new use case per invoke, its dependency resolved by type.
     */
    override fun invoke(scope: Scope, params: a_2): StartDriveTrackingUseCase =
        StartDriveTrackingUseCase(scope.get())
}
