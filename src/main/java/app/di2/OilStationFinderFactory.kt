package app.di2

import app.common3.GuideController
import app.common3.NaviEngine
import app.common3.NaviSdkApi
import app.guidance.OilStationFinder
import app.guidance.PoiSearchRanker
import app.location5.AddressResolver
import app.navi.settings4.NaviSettingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds OilStationFinder from six unqualified scope lookups, ignoring parameters. Koin throws at
 * the first lookup that has no definition.
 */
internal object OilStationFinderFactory : (Scope, ParametersHolder) -> OilStationFinder {

    override fun invoke(scope: Scope, parameters: ParametersHolder): OilStationFinder {
        val naviSdkApi = scope.get<NaviSdkApi>(null, null)
        val guideController = scope.get<GuideController>(null, null)
        val naviEngine = scope.get<NaviEngine>(null, null)
        // If this is registered through NaviSettingManagerSingleton, it also needs AppSettings and
        // NaviSettingRepository.
        val naviSettingManager = scope.get<NaviSettingManager>(null, null)
        val addressResolver = scope.get<AddressResolver>(null, null)
        val poiSearchRanker = scope.get<PoiSearchRanker>(null, null)
        return OilStationFinder(naviSdkApi, guideController, naviEngine, naviSettingManager, addressResolver, poiSearchRanker)
    }
}
