/*
 * Creates a new DriveWaitUseCase on each lookup, fetching its one dependency from the Koin scope
 * by parameter type.
 */
package app.di8

import app.autodrive.DriveWaitUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DriveWaitUseCaseFactory : Function2<Scope, ParametersHolder, DriveWaitUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DriveWaitUseCase = DriveWaitUseCase(scope.get(null, null))
}
