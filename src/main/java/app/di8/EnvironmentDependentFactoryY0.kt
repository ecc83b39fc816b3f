/*
 * Builds a SetNotificationChannelCreatedUseCase from the SettingsStore in the requesting Koin
 * scope and ignores any call-site parameters.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.SetNotificationChannelCreatedUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryY0 :
    Lambda<SetNotificationChannelCreatedUseCase>(2),
    Function2<Scope, ParametersHolder, SetNotificationChannelCreatedUseCase> {
        /**
         * The store is resolved with no qualifier, so Koin injects its unqualified SettingsStore
         * definition and fails if there is none.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): SetNotificationChannelCreatedUseCase =
            SetNotificationChannelCreatedUseCase(scope.get(SettingsStore::class, null, null))
    }
