/*
 * Builds a GetUnfinishedTripInfoFlowUseCase for Koin by resolving the NaviSdkLifecycle it wraps
 * from the given scope; each invoke call constructs a new instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.sdk.usecase.GetUnfinishedTripInfoFlowUseCase
import app.common3.NaviSdkLifecycle

object GetUnfinishedTripInfoFlowUseCaseFactory : (Scope, ParametersHolder) -> GetUnfinishedTripInfoFlowUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetUnfinishedTripInfoFlowUseCase =
        GetUnfinishedTripInfoFlowUseCase(scope.get<NaviSdkLifecycle>())
}
