/*
 * Binds a KNMapView to SimulNavigator with the day drive preset as soon as it is constructed,
 * retrying on NPMapInitializeException. Success sets INITIALIZED, enables media-overlay
 * Z-ordering, then calls onMapReady. Giving up sets FAILED and calls onMapFailed.
 */
package drive.mapview

import androidx.appcompat.app.AppCompatActivity
import app.car3.SimulNavigator
import app.error.toNPError
import app.navi.preset.NaviPreset
import com.brisavik.knsdk.map.knmapview.KNMapView
import com.brisavik.navi.drive.sdk.domain.exception.NPException

class MapViewInitializer(
    private val activity: AppCompatActivity,
    private val mapView: KNMapView,

    private val onMapReady: () -> Unit,
    private val onMapFailed: () -> Unit,
) {
    private var state = MapReadyState.BEFORE_INITIALIZED
    private var retryCount: Int = 0

    init {
        initMap(mapView)
    }

    private fun onFailed() {
        state = MapReadyState.FAILED
        onMapFailed()
    }

    private fun onReady(mapView: KNMapView) {
        state = MapReadyState.INITIALIZED
        enableMapOverlay(mapView)
        onMapReady()
    }

    private fun enableMapOverlay(mapView: KNMapView) {
        mapView.setZOrderMediaOverlay(true)
    }

    private fun initMap(mapView: KNMapView) {
        try {
            bindMapView(mapView)
        } catch (e: NPException.NPMapInitializeException) {
            // Retry binding up to three times before reporting failure.
            if (retryCount < 3) {
                // retryCount counts retries only, so the first attempt plus three retries makes at
                // most four binds before onFailed.
                retryCount++
                initMap(mapView)
            } else {
                onFailed()
            }
        }
    }

    private fun bindMapView(mapView: KNMapView) {
        SimulNavigator.bindingMapView(
            mapView,
            NaviPreset.driveDay(),
        ) { knError ->
            knError?.let {
                // A non-null error is converted and thrown from the callback, so onReady runs only
                // when knError is null.
                throw NPException.NPMapInitializeException(it.toNPError())
            }
            onReady(mapView)
        }
    }

    companion object
}
