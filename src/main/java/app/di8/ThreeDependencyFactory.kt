package app.di8

import app.autodrive.ErrorReportCreator
import app.auto.drive.ErrorCapturePaths
import app.common3.NaviEngine
import app.core.SettingsStore
import kotlin.jvm.internal.Lambda

 internal object ThreeDependencyFactory :
    Lambda<ErrorReportCreator>(2),
    Function2<f71.a_2, c71.a_2, ErrorReportCreator> {
        /**
         * Resolves NaviEngine, then ErrorCapturePaths, then SettingsStore, left to right; if one
         * lookup throws, the later ones are skipped.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): ErrorReportCreator =
            ErrorReportCreator(scope.get(NaviEngine::class, null, null), scope.get(ErrorCapturePaths::class, null, null), scope.get(SettingsStore::class, null, null))
    }
