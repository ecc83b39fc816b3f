/*
 * Builds a VoiceModeUseCase around the scope's SettingsStore and does not use the caller's
 * parameters.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.VoiceModeUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactory :
    Lambda<VoiceModeUseCase>(2),
    Function2<Scope, ParametersHolder, VoiceModeUseCase> {
        /**
         * The lookup passes no qualifier and no parameters, so the unqualified SettingsStore
         * definition is injected.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): VoiceModeUseCase =
            VoiceModeUseCase(scope.get(SettingsStore::class, null, null))
    }
