/*
 * Builds an IsNetworkWifiUseCase from the scope's SettingsStore and ignores whatever parameters
 * accompany the request.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.IsNetworkWifiUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryV1 :
    Lambda<IsNetworkWifiUseCase>(2),
    Function2<Scope, ParametersHolder, IsNetworkWifiUseCase> {
        /**
         * A new use case is created on each call, while the SettingsStore comes from Koin's own
         * definition for it.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): IsNetworkWifiUseCase =
            IsNetworkWifiUseCase(scope.get(SettingsStore::class, null, null))
    }
