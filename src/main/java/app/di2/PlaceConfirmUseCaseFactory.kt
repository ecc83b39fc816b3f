/*
 * Builds a PlaceConfirmUseCase for Koin by resolving its one NaviSdkApi from the given scope; each
 * invoke call constructs a new instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.guidance.PlaceConfirmUseCase
import app.common3.NaviSdkApi

object PlaceConfirmUseCaseFactory : (Scope, ParametersHolder) -> PlaceConfirmUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): PlaceConfirmUseCase =
        PlaceConfirmUseCase(
            scope.get<NaviSdkApi>(),
        )
}
