package app.di8

import app.autodrive.SoundContentsSexUseCase
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryY :
    Lambda<SoundContentsSexUseCase>(2),
    Function2<f71.a_2, c71.a_2, SoundContentsSexUseCase> {
        /**
         * SoundContentsSexUseCase gets only the SettingsStore, and a new instance is built on
         * every invoke.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): SoundContentsSexUseCase =
            SoundContentsSexUseCase(scope.get(SettingsStore::class, null, null))
    }
