/*
 * Creates an ErrorReportCreator from three scope dependencies: a NaviEngine, ErrorCapturePaths and
 * a SettingsStore.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.ErrorReportCreator
import app.auto.drive.ErrorCapturePaths
import app.common3.NaviEngine
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object ThreeDependencyFactory :
    Lambda<ErrorReportCreator>(2),
    Function2<Scope, ParametersHolder, ErrorReportCreator> {
        /**
         * Arguments resolve left to right, engine first and settings last, so a missing definition
         * throws before the creator is built and before any later lookups run.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): ErrorReportCreator =
            ErrorReportCreator(scope.get(NaviEngine::class, null, null), scope.get(ErrorCapturePaths::class, null, null), scope.get(SettingsStore::class, null, null))
    }
