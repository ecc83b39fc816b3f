/*
 * Shows a car-screen list of favourite places next to a map, with a numbered pin per place, and
 * zooms the map to fit the pins of the rows on screen. The injected presenter holds the list and
 * the template data. updatePinMarkers draws its points as numbered pins and stores the returned
 * marker objects back in the presenter, so scaleToVisiblePins can later look them up by row range.
 * Map work runs only once the renderer's surface is initialised: on resume, or from the surface
 * listener registered at start. onPause clears location updates and custom objects, and a row
 * click pushes a route preview.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import analytics4.AutoAnalytics
import app.car.screens.FavoritePoiTemplateBuilder
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.drive.FavoritePoiPresenter
import app.logging2.AppLogger
import app.metrics.PerformanceMetrics
import app.navigation.model2.Destination
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class FavoritePoiScreen(
    carContext: CarContext
) : BaseScreen(carContext) {
    private val listView = FavoritePoiTemplateBuilder(carContext)
    /**
     * The presenter is built with this screen's carContext as its injection parameter and follows
     * this screen's lifecycle through the observer added in init.
     */
    private val favoriteCache: FavoritePoiPresenter by inject { parametersOf(carContext) }

    private val mapController: CarMapRenderer by inject()
    private val analytics: AutoAnalytics by inject()

    init {
        // Both observers are added here and removed in onDestroy, so the lifecycle callbacks below
        // and the presenter's own hooks fire only while this screen exists.
        lifecycle.addObserver(this)
        lifecycle.addObserver(favoriteCache)
        listView.setOnClickItem { position, destination -> onClickItem(position, destination) }
        listView.setOnItemsVisibilityChanged(this) { start, end -> onItemsVisibilityChanged(start, end) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        lifecycle.removeObserver(this)
        lifecycle.removeObserver(favoriteCache)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        loadFavoritePois()

        analytics.sendPageView(AutoAnalytics.AutoScreen.HOME_MYPLACE)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        registerSurfaceListener()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        updateMapOnSurface()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        // Undoes what updateMapOnSurface set up, so another screen does not inherit this screen's
        // location updates or pins.
        mapController.removeCurrentLocationUpdate()
        mapController.removeAllCustomObject()
    }

    override fun onGetTemplate(): Template {
        return listView.setTemplateData(favoriteCache.templateData).build()
    }

    private fun updateMapOnSurface() {
        // Before the surface exists this does nothing; the onSurfaceAvailable callback calls it
        // again once the surface is ready.
        if (mapController.isInitSurface()) {
            mapController.setMode(DrivingMode.Search)
            mapController.setCurrentLocationUpdate()
            updatePinMarkers()
        }
    }

    private fun onClickItem(position: Int, destination: Destination) {
        AppLogger.recordLog("$className.onClickItem($position, $destination)")

        PerformanceMetrics.metricStart("metric_aa_load_route_preview")

        screenManager.push(
            RoutePreviewScreen(carContext, destination, false, "내장소")
        )
    }

    private fun onItemsVisibilityChanged(start: Int, end: Int) {
        AppLogger.recordLog("$className.onItemsVisibilityChanged($start, $end)")

        scaleToVisiblePins(start, end)
    }

    private fun loadFavoritePois() {
        // Reads the cached list first, so pins can be drawn at once when it is not empty.
        favoriteCache.getFavoritePoiListCache()

        if (favoriteCache.isExistFavoritePoiList()) {
            updatePinMarkers()
        } else {
            // With no cached list the presenter loads it and runs this callback afterwards.
            // invalidate makes the host call onGetTemplate again so the list shows the new data.
            favoriteCache.getFavoritePoiList {
                updatePinMarkers()
                invalidate()
            }
        }
    }

    private fun scaleToVisiblePins(start: Int, end: Int) {
        // A null result, for example before any pins have been drawn, leaves the map view as it
        // is.
        favoriteCache.getPinMapObjList(start, end)?.let { visibleMarkers ->
            mapController.scaleToMbr(visibleMarkers)
        }
    }

    private fun updatePinMarkers() {
        favoriteCache.getPinPointList()?.let { pinPointList ->
            val markers = mapController.setNumberPins(pinPointList, false)
            // Kept in the presenter so scaleToVisiblePins can select markers by the visible row
            // range.
            favoriteCache.pinMapObjList = markers
        }
    }

    private fun registerSurfaceListener() {
        mapController.setSurfaceListener(object: MapSurfaceListener {
            override fun onSurfaceAvailable() {
                updateMapOnSurface()
            }

            override fun onStableAreaChanged() {
                mapController.setStableAreaCenterAnchor()
            }
        })
    }

}
