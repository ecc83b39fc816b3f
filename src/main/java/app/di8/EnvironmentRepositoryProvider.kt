/*
 * Serves Koin the SettingsStore held as environmentRepository on the application delegate instead
 * of constructing one.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.AppDelegateHolder
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentRepositoryProvider : Lambda<SettingsStore>(2),
    Function2<Scope, ParametersHolder, SettingsStore> {
        /**
         * The holder is read at call time, so this returns whatever repository the delegate holds
         * at that moment.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsStore = AppDelegateHolder.delegate.environmentRepository
    }
