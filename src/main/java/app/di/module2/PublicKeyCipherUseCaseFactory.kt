/*
 * Builds PublicKeyCipherUseCase with the DriveStateController resolved from the Koin scope. It
 * takes no definition parameters and fails if that controller is unbound.
 */
package app.di.module2

import navi.usecase.PublicKeyCipherUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navi.session.DriveStateController

internal object PublicKeyCipherUseCaseFactory : Function2<Scope, ParametersHolder, PublicKeyCipherUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PublicKeyCipherUseCase {
        return PublicKeyCipherUseCase(scope.get<DriveStateController>())
    }
}
