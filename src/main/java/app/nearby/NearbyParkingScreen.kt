/*
 * Searches for parking around a given point, lists the results in a car-screen template and marks
 * them as numbered pins on the car map. Creation starts the search and listens for the end of
 * guidance; when results arrive, the pins are redrawn and the screen is invalidated so that
 * onGetTemplate rebuilds the list from searchModel.templateData. Surface availability and resume
 * reset the map to the current location and redraw the pins, while pause stops location updates
 * and removes map objects. Picking an item or the end of guidance returns a SettingsResult and
 * closes the screen.
 */
package app.nearby

import android.graphics.Point
import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import analytics4.AutoAnalytics
import app.car.screens.ParkingResultsTemplate
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.drive.ParkingSearchController
import app.solbelio.data.PoiModel
import app.logging2.AppLogger
import guide.GuideState
import events.EventBus
import kotlinx.coroutines.launch
import navigation.state.SettingsResult
import org.koin.core.component.inject
import poi.mapping.PoiMapper

class NearbyParkingScreen(
    carContext: CarContext,
    private val searchPoint: Point,
) : BaseScreen(carContext) {

    private val poiListBuilder = ParkingResultsTemplate(carContext)
    private val searchModel by inject<ParkingSearchController>()
    private val mapController by inject<CarMapRenderer>()

    private val analytics by inject<AutoAnalytics>()

    /**
     * Registering both this screen and the search controller as lifecycle observers is what drives
     * the onCreate to onDestroy overrides below and the controller's own lifecycle hooks.
     */
    init {
        lifecycle.addObserver(this)
        lifecycle.addObserver(searchModel)
        poiListBuilder.setOnClickItem(::onClickItem)
        poiListBuilder.setOnItemsVisibilityChanged(::onItemsVisibilityChanged)
    }

    private fun resetMapToCurrentLocation() {
        // Returns early without a surface; onSurfaceAvailable calls this method again once the
        // surface exists.
        if (!mapController.isInitSurface()) {
            return
        }
        // Clears earlier drawings so that refreshPins draws on a blank map.
        mapController.removeAllCanvas()
        mapController.setMode(DrivingMode.Search)
        mapController.setCurrentLocationUpdate()
        mapController.moveToCurrentLocation(isAnimate = false)
        refreshPins()
    }

    internal fun onClickItem(index: Int, poi: PoiModel) {
        AppLogger.recordLog("$className.onClickItem($index, $poi)")

        // The chosen destination goes back to the caller through setResult before the screen
        // finishes.
        val dest = PoiMapper.toDestination(poi)
        setResult(SettingsResult(selectedDestination = dest))
        finish()
    }

    /**
     * The start and end indexes of the visible list items are forwarded so that the map frames
     * only the pins of that range.
     */
    internal fun onItemsVisibilityChanged(s: Int, e: Int) {
        scaleToSearchResults(s, e)
    }

    private fun observeGuideEnd() {
        launch {
            EventBus.listen().collect {
                // Only the end of guidance closes this screen, and it reports isGuideEnd to the
                // caller.
                if (it is GuideState && it == GuideState.GUIDE_ENDED) {
                    setResult(SettingsResult(isGuideEnd = true))
                    finish()
                }
            }
        }
    }

    private fun loadNearbyParking() {
        // On results, refreshPins draws the pins and invalidate makes the host call onGetTemplate
        // again.
        searchModel.getParkingSearchAroundList(searchPoint) {
            refreshPins()
            invalidate()
        }
    }

    private fun scaleToSearchResults(startIndex: Int, endIndex: Int) {
        val pts = searchModel.getSearchResultPinList(startIndex, endIndex)
        mapController.scaleToMbr(pts)
    }

    private fun refreshPins() {
        // Nothing is drawn while there is no pin point. The list returned by setNumberPins is
        // stored back so that scaleToSearchResults can read it by index range.
        searchModel.getNumberPinPoint()?.let {
            searchModel.setSearchResultPinList(mapController.setNumberPins(it, false))
        }
    }

    private fun registerSurfaceListener() {
        mapController.setSurfaceListener(object : MapSurfaceListener {
            override fun onSurfaceAvailable() {
                resetMapToCurrentLocation()
            }

            override fun onStableAreaChanged() {
                mapController.setStableAreaCenterAnchor()
            }
        })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        loadNearbyParking()

        analytics.sendEventMeta(
            autoScreen = AutoAnalytics.AutoScreen.DIRECTION_SETTING,
            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_NEARBY_ENROUTE,
            clickLayer3 = "nearby_enroute_목적지부근주차장",
        )
        observeGuideEnd()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Undoes the two registrations made in init.
        lifecycle.removeObserver(this)
        lifecycle.removeObserver(searchModel)
    }

    override fun onGetTemplate(): Template {
        return poiListBuilder
            .setTemplateData(searchModel.templateData)
            .build()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // What is removed here is restored by resetMapToCurrentLocation in onResume.
        mapController.removeCurrentLocationUpdate()
        mapController.removeAllCustomObject()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        resetMapToCurrentLocation()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Registering in onStart lets surface callbacks reset the map and keep the stable-area
        // anchor while the screen is started.
        registerSurfaceListener()
    }
}
