package app.di8

import app.autodrive.VoiceModeUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactory :
    Lambda<VoiceModeUseCase>(2),
    Function2<f71.a_2, c71.a_2, VoiceModeUseCase> {
        /**
         * The SettingsStore is fetched from scope on each call, not held by this object.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): VoiceModeUseCase =
            VoiceModeUseCase(scope.get(SettingsStore::class, null, null))
    }
