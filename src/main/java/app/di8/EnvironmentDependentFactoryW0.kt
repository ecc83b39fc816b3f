/*
 * Supplies an AutoSettingMinStorageUseCase whose only dependency, a SettingsStore, is resolved
 * from the Koin scope that asks for it.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.AutoSettingMinStorageUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryW0 :
    Lambda<AutoSettingMinStorageUseCase>(2),
    Function2<Scope, ParametersHolder, AutoSettingMinStorageUseCase> {
        /**
         * Caller parameters are not read, and the SettingsStore is fetched without a qualifier.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): AutoSettingMinStorageUseCase =
            AutoSettingMinStorageUseCase(scope.get(SettingsStore::class, null, null))
    }
