package app.di8

import app.autodrive.AutoSafetyDriveChecker
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryU1 :
    Lambda<AutoSafetyDriveChecker>(2),
    Function2<f71.a_2, c71.a_2, AutoSafetyDriveChecker> {
        /**
         * Holds no state; each invoke wraps the SettingsStore from scope in a new
         * AutoSafetyDriveChecker.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): AutoSafetyDriveChecker =
            AutoSafetyDriveChecker(scope.get(SettingsStore::class, null, null))
    }
