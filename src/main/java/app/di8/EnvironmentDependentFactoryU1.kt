/*
 * Supplies Koin with an AutoSafetyDriveChecker that depends only on the SettingsStore resolved
 * from the requesting scope.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.AutoSafetyDriveChecker
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object EnvironmentDependentFactoryU1 :
    Lambda<AutoSafetyDriveChecker>(2),
    Function2<Scope, ParametersHolder, AutoSafetyDriveChecker> {
        /**
         * A new checker is constructed on each call, and any parameters the caller passes are
         * ignored.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): AutoSafetyDriveChecker =
            AutoSafetyDriveChecker(scope.get(SettingsStore::class, null, null))
    }
