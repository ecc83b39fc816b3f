/*
 * Creates an AutoSettingUseCase for Koin, wiring in the SettingsStore found in the scope and
 * ignoring any call-site parameters.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.AutoSettingUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryV0 :
    Lambda<AutoSettingUseCase>(2),
    Function2<Scope, ParametersHolder, AutoSettingUseCase> {
        /**
         * The SettingsStore lookup uses no qualifier, so it takes the unqualified definition.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): AutoSettingUseCase =
            AutoSettingUseCase(scope.get(SettingsStore::class, null, null))
    }
