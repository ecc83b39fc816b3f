package app.di8

import app.autodrive.AutoSettingUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryV0 :
    Lambda<AutoSettingUseCase>(2),
    Function2<f71.a_2, c71.a_2, AutoSettingUseCase> {
        /**
         * Builds a new AutoSettingUseCase per call; its only input is the SettingsStore from
         * scope.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): AutoSettingUseCase =
            AutoSettingUseCase(scope.get(SettingsStore::class, null, null))
    }
