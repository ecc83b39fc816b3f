/*
 * Creates SetFirstHipassSetupUseCase, injecting the single constructor dependency from the scope;
 * the injection-time parameters are not read at all.
 */
package app.di8

import app.autodrive.SetFirstHipassSetupUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// SetFirstHipassSetupUseCase
internal object SetFirstHipassSetupUseCaseFactory : Function2<Scope, ParametersHolder, SetFirstHipassSetupUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): SetFirstHipassSetupUseCase =
        SetFirstHipassSetupUseCase(scope.get())
}
