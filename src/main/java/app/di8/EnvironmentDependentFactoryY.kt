/*
 * Creates a SoundContentsSexUseCase for Koin by resolving the scope's SettingsStore and passing it
 * to the constructor.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.SoundContentsSexUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryY :
    Lambda<SoundContentsSexUseCase>(2),
    Function2<Scope, ParametersHolder, SoundContentsSexUseCase> {
        /**
         * Each call builds a new use case, and the ParametersHolder argument goes unused.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): SoundContentsSexUseCase =
            SoundContentsSexUseCase(scope.get(SettingsStore::class, null, null))
    }
