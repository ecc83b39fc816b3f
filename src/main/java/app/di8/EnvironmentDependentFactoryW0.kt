package app.di8

import app.autodrive.AutoSettingMinStorageUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryW0 :
    Lambda<AutoSettingMinStorageUseCase>(2),
    Function2<f71.a_2, c71.a_2, AutoSettingMinStorageUseCase> {
        /**
         * Constructs a new AutoSettingMinStorageUseCase per call, with the SettingsStore from
         * scope as its sole argument.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): AutoSettingMinStorageUseCase =
            AutoSettingMinStorageUseCase(scope.get(SettingsStore::class, null, null))
    }
