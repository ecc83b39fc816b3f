package app.di8

import app.autodrive.IsNetworkWifiUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryV1 :
    Lambda<IsNetworkWifiUseCase>(2),
    Function2<f71.a_2, c71.a_2, IsNetworkWifiUseCase> {
        /**
         * Constructs IsNetworkWifiUseCase from a SettingsStore alone, and no other dependency is
         * resolved here.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): IsNetworkWifiUseCase =
            IsNetworkWifiUseCase(scope.get(SettingsStore::class, null, null))
    }
