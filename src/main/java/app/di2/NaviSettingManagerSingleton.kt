package app.di2

import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.navi.settings4.NaviSettingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds NaviSettingManager from the unqualified AppSettings and NaviSettingRepository, ignoring
 * injection parameters. Koin throws if either type lacks a definition.
 */
internal object NaviSettingManagerSingleton : (Scope, ParametersHolder) -> NaviSettingManager {

    override fun invoke(scope: Scope, parameters: ParametersHolder): NaviSettingManager {
        val appSettings = scope.get<AppSettings>(null, null)
        val naviSettingRepository = scope.get<NaviSettingRepository>(null, null)
        return NaviSettingManager(appSettings, naviSettingRepository)
    }
}
