package app.di8

import app.autodrive.NotificationChannelUseCase
import app.core.AppEnvironment
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentAndSettingsFactory :
    Lambda<NotificationChannelUseCase>(2),
    Function2<f71.a_2, c71.a_2, NotificationChannelUseCase> {
        /**
         * SettingsStore is resolved before AppEnvironment, so if the first get throws, the second
         * never runs.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): NotificationChannelUseCase =
            NotificationChannelUseCase(scope.get(SettingsStore::class, null, null), scope.get(AppEnvironment::class, null, null))
    }
