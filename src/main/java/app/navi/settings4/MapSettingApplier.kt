/*
 * Builds a KnMapSetting from the stored 3D building camera flag and passes it to NaviSdkLifecycle
 * each time the applier is invoked.
 */
package app.navi.settings4

import app.common3.NaviSdkLifecycle
import app.navi.settings2.NaviSettingRepository
import app.map.KnMapSetting

class MapSettingApplier(
    private val naviSettingRepository: NaviSettingRepository,
    private val sdkInitializeRepository: NaviSdkLifecycle,
) {
    operator fun invoke() {
        val kNSDKMapSetting = KnMapSetting(
            naviSettingRepository.mapCameraBuilding3d,
        )
        sdkInitializeRepository.setKNSDKMapSetting(kNSDKMapSetting)
    }
}
