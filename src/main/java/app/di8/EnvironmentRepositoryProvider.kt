package app.di8

import app.AppDelegateHolder
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentRepositoryProvider : Lambda<SettingsStore>(2),
    Function2<f71.a_2, c71.a_2, SettingsStore> {
        /**
         * Returns the delegate's environmentRepository as the SettingsStore, read at call time,
         * and constructs nothing.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): SettingsStore = AppDelegateHolder.delegate.environmentRepository
    }
