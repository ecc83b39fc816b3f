package app.di2

import app.common3.NaviSdkLifecycle
import app.sdk.usecase.GetSdkInitStateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for GetSdkInitStateUseCase, built from the unqualified NaviSdkLifecycle.
 * Injection parameters are ignored.
 */
internal object GetSdkInitStateUseCaseFactory : (Scope, ParametersHolder) -> GetSdkInitStateUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): GetSdkInitStateUseCase {
        val naviSdkLifecycle = scope.get<NaviSdkLifecycle>(null, null)
        return GetSdkInitStateUseCase(naviSdkLifecycle)
    }
}
