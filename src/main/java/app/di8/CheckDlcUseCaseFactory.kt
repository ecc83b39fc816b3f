/*
 * Builds CheckDlcUseCase, pulling its single dependency from the Koin scope; any ParametersHolder
 * values passed in are ignored.
 */
package app.di8

import app.autodrive.CheckDlcUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// CheckDlcUseCase
internal object CheckDlcUseCaseFactory : Function2<Scope, ParametersHolder, CheckDlcUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): CheckDlcUseCase =
        CheckDlcUseCase(scope.get())
}
