/*
 * Sets up a map view for a report screen and keeps its camera in step with the view model's map
 * settings. Construction builds a MapViewInitializer whose ready callback sets mapReadyFlow, and
 * the init block sets sdkReadyFlow last. Once both are true, the gesture rules, the initial camera
 * and viewModel.onMapReady run. Separately, each MapState.Data recomputes zoom, tilt and anchor,
 * then moves or animates the camera. A bind failure shows an error dialog that finishes the
 * activity.
 */
package drive.mapview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.dialog.DialogBuilder
import app.dialog2.createDialog
import app.dialog2.isPortrait
import app.geom.FloatPoint
import app.lab.Anchor
import app.mapsetting.MapState
import app.mapsetting.ReportType
import app.model4.DriveThemeViewModel
import app.navi.route.NaviSettings
import app.res2.StringIds
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmapview.KNMapView
import drive.viewmodel.DrawableIds
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach

class DriveMapController(
    private val activity: AppCompatActivity,
    private val mapView: KNMapView,
    private val viewModel: DriveThemeViewModel,
    private val type: ReportType,
) : DefaultLifecycleObserver {
    private val hostActivity = activity
    private val lifecycleScope: LifecycleCoroutineScope = activity.lifecycleScope
    private lateinit var mapInitializer: MapViewInitializer

    /**
     * These are StateFlows, so a true set before observeState's collector starts is still seen.
     * Neither is set back to false here, so onMapLoaded runs at most once per controller.
     */
    private var mapReadyFlow = MutableStateFlow(false)
    private var sdkReadyFlow = MutableStateFlow(false)

    private val initialCenter = FloatPoint(321504f, 532898f)

    /**
     * The initializer may report ready during construction. Setting sdkReadyFlow last keeps
     * onMapLoaded from running before the collectors are launched and the icon is set.
     */
    init {
        initializeController()
        observeState()
        setUserLocationIcon()
        sdkReadyFlow.value = true
    }

    /**
     * Decodes the car drawable at its pixel size, since inScaled is off and no density scaling
     * applies. The result is unpremultiplied ARGB_8888, and the bitmap is then marked as having
     * alpha.
     */
    private fun createUserLocationIcon(): Bitmap {
        val options =
            BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
                inPremultiplied = false
                inScaled = false
            }

        return BitmapFactory
            .decodeResource(
                hostActivity.resources,
                DrawableIds.ic_car_on_default_day,
                options,
            ).also {
                it.setHasAlpha(true)
            }
    }

    private fun observeState() {
        // The map is set up only once both the map view and the controller are ready.
        combine(mapReadyFlow, sdkReadyFlow) { m, s -> m && s }
            .filter { it }
            .onEach { onMapLoaded(type) }
            .launchIn(lifecycleScope)
        // Only Data states move the camera; any other MapState value is dropped.
        viewModel.mapSettingState
            .filterIsInstance<MapState.Data>()
            .onEach(::setMapSetting)
            .launchIn(activity.lifecycleScope)
    }

    private fun initializeController() {
        mapInitializer =
            MapViewInitializer(
                activity,
                mapView,
                onMapReady = { mapReadyFlow.value = true },
                onMapFailed = { showErrorDialog() },
            )
    }

    private fun moveToInitialCamera() {
        mapView.moveCamera(
            KNMapCameraUpdate().apply { targetTo(initialCenter) },
            true,
            false,
        )
    }

    private fun onMapLoaded(type: ReportType) {
        applyGestureSettings()
        moveToInitialCamera()
        viewModel.onMapReady(type)
    }

    /**
     * When the map has no userLocation, the icon is left unchanged.
     */
    private fun setUserLocationIcon() {
        mapView.userLocation?.let { userLocation ->
            userLocation.icon = createUserLocationIcon()
        }
    }

    /**
     * ParcelableTypeTwo locks panning, zoom, bearing and tilt and shows the user location.
     * ParcelableTypeOne only hides the location. DriveThemeType locks the same gestures but leaves
     * location visibility as it is.
     */
    private fun applyGestureSettings() {
        when (type) {
            is ReportType.ParcelableTypeTwo -> {
                mapView.setUsePanningGesture(false)
                mapView.setUseZoomGesture(false)
                mapView.setUseBearingGesture(false)
                mapView.setUseTiltGesture(false)
                mapView.userLocation?.isVisible = true
            }
            is ReportType.ParcelableTypeOne -> {
                mapView.userLocation?.isVisible = false
            }
            is ReportType.DriveThemeType -> {
                mapView.setUsePanningGesture(false)
                mapView.setUseZoomGesture(false)
                mapView.setUseBearingGesture(false)
                mapView.setUseTiltGesture(false)
            }
        }
    }

    private fun setMapSetting(data: MapState.Data) {
        // Scale table column depends on orientation and on whether the camera looks from the top.
        val column =
            if (activity.isPortrait()) {
                // In portrait, Top reads column 0 and any other mode column 2, so portrait Bird
                // gives 2.
                if (data.mapCameraMode == Anchor.Top) 0 else 2
            } else {
                // In landscape, Top gives column 1 and any other mode column 3.
                if (data.mapCameraMode == Anchor.Top) 1 else 3
            }

        // Zoom is element 4 of the chosen column; the table is requested again on every settings
        // update.
        val zoom =
            NaviSettings
                .generateAppMapScaleTable(false)
                .get(column)[4]
        // Only Bird tilts the camera, to 50; Top and any other mode get 0.
        val tilt = if (data.mapCameraMode == Anchor.Bird) 50f else 0f

        val update =
            KNMapCameraUpdate().apply {
                // The target is always initialCenter, so a settings change alters zoom, tilt and
                // anchor but never the centre.
                targetTo(initialCenter)
                data.mapAnchor?.let {
                    anchorTo(it)
                }
                zoomTo(zoom)
                tiltTo(tilt)
            }
        // Animated changes take 500 ms; otherwise the camera jumps straight to the same update.
        if (data.isAnimate) {
            mapView.animateCamera(
                update,
                durationMills = 500L,
                isDetailLevelChangeOn = true,
                isController = false,
            )
        } else {
            mapView.moveCamera(update, isDetailLevelChangeOn = true, isController = false)
        }
    }

    /**
     * Confirming finishes the activity, and a 10000 ms dismiss timer is passed as well.
     */
    private fun showErrorDialog() {
        hostActivity.createDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CONFIRM_ONLY,
            titleText = hostActivity.getString(StringIds.msg_error_temporary_fail),
            onConfirm = {
                activity.finish()
            },
            dismissTimerInMillis = 10000L,
        ).show()
    }

    fun setOrientation(isPortrait: Boolean) {
    }

    companion object
}
