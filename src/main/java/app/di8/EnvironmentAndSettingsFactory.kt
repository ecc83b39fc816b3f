/*
 * Creates a NotificationChannelUseCase from a SettingsStore and an AppEnvironment, both resolved
 * from the calling Koin scope.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.NotificationChannelUseCase
import app.core.AppEnvironment
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentAndSettingsFactory :
    Lambda<NotificationChannelUseCase>(2),
    Function2<Scope, ParametersHolder, NotificationChannelUseCase> {
        /**
         * Kotlin evaluates the arguments left to right, so SettingsStore is looked up before
         * AppEnvironment, and a missing definition stops construction at that point.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationChannelUseCase =
            NotificationChannelUseCase(scope.get(SettingsStore::class, null, null), scope.get(AppEnvironment::class, null, null))
    }
