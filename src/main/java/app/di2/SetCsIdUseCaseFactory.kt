/*
 * Builds a SetCsIdUseCase for Koin by resolving a NaviSdkLifecycle from the given scope; each
 * invoke call constructs a new instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.sdk.usecase.SetCsIdUseCase
import app.common3.NaviSdkLifecycle

object SetCsIdUseCaseFactory : (Scope, ParametersHolder) -> SetCsIdUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): SetCsIdUseCase =
        SetCsIdUseCase(scope.get<NaviSdkLifecycle>())
}
