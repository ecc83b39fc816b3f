package app.di8

import app.autodrive.SetNotificationChannelCreatedUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryY0 :
    Lambda<SetNotificationChannelCreatedUseCase>(2),
    Function2<f71.a_2, c71.a_2, SetNotificationChannelCreatedUseCase> {
        /**
         * Builds a new SetNotificationChannelCreatedUseCase per call, the same way as the other
         * SettingsStore-backed factories in this package.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): SetNotificationChannelCreatedUseCase =
            SetNotificationChannelCreatedUseCase(scope.get(SettingsStore::class, null, null))
    }
