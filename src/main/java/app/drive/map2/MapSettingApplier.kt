/*
 * Pushes one MapState.Data snapshot onto the map view in a single pass. setMapSetting is the only
 * public method. It forwards each field to a small setter that writes the matching map view, user
 * location or route property, or that calls the CCTV callback supplied by the caller. Setters that
 * go through userLocation or routeProperties do nothing when those are null, so calling before
 * they exist applies only the other settings.
 */
package app.drive.map2

import android.graphics.Color
import app.geom.DoublePoint
import app.linestyle.LineDashType
import app.map.MapMode
import app.map.MapState
import app.map.listener.RouteOverlayState
import app.map.marker6.RouteThemeProvider
import app.navi.preset.NaviPreset
import com.brisavik.knsdk.map.knmapview.KNMapView

class MapSettingApplier (
    private val mapView: KNMapView,
    private val naviMapRouteConfig: RouteThemeProvider,
    private val setCCTVVisible: (Boolean) -> Unit
) {

    private fun getRouteProperties(): RouteOverlayState? = mapView.routeProperties
    private fun setCctvVisible(isOn: Boolean) = setCCTVVisible(isOn)
    /**
     * Any mode other than MapMode.DEFAULT gets the red dotted line at width 2.0. DEFAULT gets the
     * blue dashed line at width 1.5.
     */
    private fun setGuideLine(isOn: Boolean, point: DoublePoint?, guideLineType: MapMode) {
        mapView.userLocation?.let { userLocation ->
            userLocation.isVisibleGuideLine = isOn
            // A null point leaves the previous goal in place rather than clearing it.
            point?.let { userLocation.guideLineGoal = it.toFloatPoint()}
            if (guideLineType == MapMode.DEFAULT) {
                userLocation.guideLineColor = Color.parseColor("#1e88e5")
                userLocation.guideLineDashType = LineDashType.KNLineDashType_Dashed
                userLocation.guideLineWidth = 1.5f
            } else {
                    userLocation.guideLineColor = Color.parseColor("#f52830")
                    userLocation.guideLineDashType = LineDashType.KNLineDashType_Dotted
                    userLocation.guideLineWidth = 2.0f
            }
        }
    }

    private fun setMapTheme(isNight: Boolean) {
        // The night flag chooses between the two drive presets, and the chosen preset replaces the
        // whole map theme.
        mapView.mapTheme = if (isNight) {
            NaviPreset.driveNight()
        } else {
            NaviPreset.driveDay()
        }
    }

    private fun setRouteTheme(isTrafficOn: Boolean) {
        // The route theme comes from the injected provider, keyed by the traffic flag. It is
        // written only if route properties exist.
        val mapShowTraffic = naviMapRouteConfig.getKNMapRouteTheme(isTrafficOn)
        getRouteProperties()?.theme = mapShowTraffic
    }

    private fun setTrafficVisible(isOn: Boolean) {
        mapView.setVisibleTraffic(isOn)
    }

    private fun setFlatUserLocation(isOn: Boolean) {
        mapView.userLocation?.run { isFlat = isOn }
    }

    private fun setRgArrowVisible(isOn: Boolean) {
        getRouteProperties()?.isVisibleRGArrow = isOn
    }

    fun setMapSetting(setting: MapState.Data) {
        setRouteTheme(setting.routeTraffic)
        setMapTheme(setting.isNight)
        setCctvVisible(setting.onCCTV)
        setTrafficVisible(setting.traffic)
        setGuideLine(setting.showGuideLine, setting.guideGoal,setting.guideLineType)
        setRgArrowVisible(setting.isVisibleRGArrow)
        // The field is negated, so userLocationNotFlat set to false makes the marker flat.
        setFlatUserLocation(!setting.userLocationNotFlat)
        // The four gesture flags are assigned straight to the map view with no null guard, unlike
        // the marker and route settings above.
        mapView.useTiltGesture = setting.tiltGesture
        mapView.useZoomGesture = setting.zoomGesture
        mapView.useBearingGesture = setting.bearingGesture
        mapView.usePanningGesture = setting.panningGesture
    }
}
