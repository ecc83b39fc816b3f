/*
 * Car app screen that lists recently visited places and shows them as numbered pins on the shared
 * map surface. It observes its own lifecycle alongside the presenter's. On create it loads the
 * list, from cache when available or else by an async fetch that redraws the template. On start it
 * registers the surface listener, and on resume it switches the map to search mode and redraws the
 * pins. On pause it removes location updates and custom map objects. Tapping an item pushes a
 * route preview, and scrolling refits the map to the pins of the visible rows.
 */
package app.nearby

import analytics4.AutoAnalytics
import analytics4.AutoAnalytics.AutoScreen
import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import app.drive.PoiListViewModel
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.car.screens.PlaceListScreen
import app.logging2.AppLogger
import app.navigation.model2.Destination
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class RecentPoiScreen(carContext: CarContext) : BaseScreen(carContext) {

    private val listTemplateBuilder: PlaceListScreen by lazy { PlaceListScreen(carContext) }

    private val recentPoiPresenter: PoiListViewModel by inject { parametersOf(carContext) }

    private val mapSurface: CarMapRenderer by inject()
    private val analytics: AutoAnalytics by inject()

    init {
        // Adding the screen itself as an observer is what routes the lifecycle overrides below;
        // the presenter observes the same lifecycle.
        lifecycle.addObserver(this)
        lifecycle.addObserver(recentPoiPresenter)

        listTemplateBuilder.setOnClickItem(::onClickItem)
        listTemplateBuilder.setOnItemsVisibilityChanged(this, ::onItemsVisibilityChanged)
    }

    private fun onClickItem(index: Int, destination: Destination) {
        AppLogger.recordLog("$className.onClickItem($index, $destination)")
        screenManager.push(RoutePreviewScreen(carContext, destination, startType = "최근방문"))
    }

    private fun onItemsVisibilityChanged(startIndex: Int, endIndex: Int) {
        AppLogger.recordLog("$className.onItemsVisibilityChanged($startIndex, $endIndex)")
        fitPinsInView(startIndex, endIndex)
    }

    private fun loadRecentPois() {
        // The cache is tried first; if it yields a list, pins are drawn at once and no fetch is
        // made.
        recentPoiPresenter.getRecentPoiListCache()

        if (recentPoiPresenter.isExistRecentPoiList()) {
            showPins()
            return
        }

        recentPoiPresenter.getRecentPoiList {
            showPins()
            // invalidate makes the host call onGetTemplate again, picking up the fetched
            // templateData.
            invalidate()
        }
    }

    private fun fitPinsInView(startIndex: Int, endIndex: Int) {
        val pinMapObjList = recentPoiPresenter.getPinMapObjList(startIndex, endIndex)
        // A null list means there are no pins for that range, and the map view is left unchanged.
        if (pinMapObjList != null) {
            mapSurface.scaleToMbr(pinMapObjList)
        }
    }

    private fun showPins() {
        recentPoiPresenter.getPinPointList()?.let {
            // Pins are created hidden, and the returned map objects are stored so fitPinsInView
            // can later frame a sub-range of them.
            recentPoiPresenter.setPinMapObjList(
                mapSurface.setNumberPins(
                    it, visible = false
                )
            )
        }
    }

    /**
     * MapSurface 연결 상태를 관찰한다
     */
    private fun registerSurfaceListener() {
        mapSurface.setSurfaceListener(object : MapSurfaceListener {
            override fun onSurfaceAvailable() {
                initSurfaceMode()
            }

            override fun onStableAreaChanged() {
                mapSurface.setStableAreaCenterAnchor()
            }
        })
    }

    /**
     * SurfaceMode 를 초기화한다
     */
    private fun initSurfaceMode() {
        // This is reached from both onSurfaceAvailable and onResume, so whichever comes once the
        // surface is initialized sets the mode and restores pins.
        if (mapSurface.isInitSurface()) {
            mapSurface.setMode(DrivingMode.Search)
            mapSurface.setCurrentLocationUpdate()
            showPins()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        loadRecentPois()
        analytics.sendPageView(AutoScreen.HOME_RECENT)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        lifecycle.removeObserver(this)
        lifecycle.removeObserver(recentPoiPresenter)
    }

    override fun onGetTemplate(): Template =
        listTemplateBuilder.setTemplateData(recentPoiPresenter.templateData).build()

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        mapSurface.removeCurrentLocationUpdate()
        // This clears the pins too, which is why onResume redraws them through initSurfaceMode.
        mapSurface.removeAllCustomObject()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        initSurfaceMode()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        registerSurfaceListener()
    }
}
