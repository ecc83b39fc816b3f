/*
 * Builds the singleton ErrorCapturePaths, taking its one constructor argument from the Koin scope,
 * resolved by the expected type.
 */
package app.di8

import app.auto.drive.ErrorCapturePaths
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ErrorCapturePathsProvider : Function2<Scope, ParametersHolder, ErrorCapturePaths> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ErrorCapturePaths = ErrorCapturePaths(scope.get(null, null))
}
