package app.di2

import app.common3.NaviSdkLifecycle
import app.navi.settings2.NaviSettingRepository
import app.navi.settings4.MapSettingApplier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds MapSettingApplier from the unqualified NaviSettingRepository and NaviSdkLifecycle.
 * Parameters passed at injection are ignored.
 */
internal object MapSettingApplierFactory : (Scope, ParametersHolder) -> MapSettingApplier {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MapSettingApplier {
        val naviSettingRepository = scope.get<NaviSettingRepository>(null, null)
        val naviSdkLifecycle = scope.get<NaviSdkLifecycle>(null, null)
        return MapSettingApplier(naviSettingRepository, naviSdkLifecycle)
    }
}
