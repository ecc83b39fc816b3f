/*
 * Shows search results for a query as a list template plus numbered pins on the car map. On
 * creation the query goes to the view model, which loads results and, in its callback, pins are
 * redrawn and the template rebuilt. The map surface callback and onResume both set search mode and
 * redraw pins, but only once the surface is initialized. List scrolling and pan-mode toggles pass
 * index ranges to fitPinsInRange, which scales the map to the pins in that range, while choosing
 * an item opens a route preview.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import analytics4.AutoAnalytics
import app.car.screens.SearchResultsTemplate
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.drive.SearchViewModel
import app.logging2.AppLogger
import app.metrics.PerformanceMetrics
import app.navigation.model2.Destination
import navigation.state.DrivingResult
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * startType is forwarded to every RoutePreviewScreen this screen opens; referType is only sent
 * with the search analytics event in onCreate.
 */
class SearchResultScreen(
    carContext: CarContext, private val searchText: String,
    private val isDriving: Boolean = false,
    private val startType: String = "\uac80\uc0c9",
    private val referType: String = "\ud0a4\uc6cc\ub4dc \uc785\ub825",
) : BaseScreen(carContext) {

    /**
     * Lazy, first touched by setListeners in init; onGetTemplate reuses the same builder on every
     * invalidate.
     */
    private val templateBuilder by lazy { SearchResultsTemplate(carContext) }
    /**
     * Built with carContext as a Koin parameter; holds the pins, visible range and pan-mode flag
     * that the handlers below share.
     */
    private val searchManager by inject<SearchViewModel> { parametersOf(carContext) }
    private val mapController by inject<CarMapRenderer>()
    private val logger by inject<AutoAnalytics>()

    private fun setListeners() {
        with(templateBuilder) {
            setOnClickItem(::onClickItem)
            setOnClickRecenter(::onClickRecenter)
            setOnClickZoomOut(::onClickZoomOut)
            setOnClickZoomIn(::onClickZoomIn)
            setOnClickPanMode(::onClickPanMode)
            setOnItemsVisibilityChanged(this@SearchResultScreen, ::onItemsVisibilityChanged)
        }
    }

    /**
     * Does nothing when the view model has no pin points yet. The map objects returned by
     * setNumberPins are stored on the view model, where fitPinsInRange later reads pins by index.
     */
    private fun refreshPins() {
        searchManager.getPinPointList()?.let {
            searchManager.pinMapObjList = mapController.setNumberPins(it, false)
        }
    }

    /**
     * A newly available surface reruns the same setup as onResume, and a stable-area change
     * recomputes the anchor that recenter uses outside pan mode.
     */
    private val mapListener = object : MapSurfaceListener {
        override fun onSurfaceAvailable() = onSurfaceReady()
        override fun onStableAreaChanged() = mapController.setStableAreaCenterAnchor()
    }

    private fun attachSurfaceListener() {
        mapController.setSurfaceListener(mapListener)
    }

    private fun onSurfaceReady() {
        // Reached from both the surface callback and onResume, so whichever of the two happens
        // after the surface is initialized does the setup.
        if (!mapController.isInitSurface()) return
        mapController.setMapMode(DrivingMode.Search)
        mapController.moveToCurrentLocation()
        mapController.setCurrentLocationUpdate()
        refreshPins()
    }

    private fun applySearchText() {
        searchManager.setSearchText(searchText)
    }

    private fun onClickItem(place: Destination) {
        AppLogger.recordLog("$className.onClickItem($place)")
        PerformanceMetrics.metricStart("metric_aa_load_route_preview")
        if (isDriving) {
            // While driving, only a DrivingResult with startDirection set is passed up, and it
            // closes this screen too. Any other result leaves the list open.
            screenManager.pushForResult(
                RoutePreviewScreen(carContext, place, isDriving, startType)
            ) { result ->
                if (result is DrivingResult && result.startDirection) {
                    setResult(result)
                    finish()
                }
            }
        } else {
            screenManager.push(RoutePreviewScreen(carContext, place, startType = startType))
        }
    }

    private fun onClickPanMode(panMode: Boolean) {
        AppLogger.recordLog("$className.onClickPanMode($panMode)")
        searchManager.screenInPanMode = panMode
        if (panMode)
            // Entering pan mode fits all results, from 0 to the result count.
            searchManager.run { fitPinsInRange(0, getSearchResultSize(), true) }
        else searchManager.run {
            startEndIndex.run {
                // Leaving it refits the last visible range, skipped when both indexes are 0.
                if (first != 0 || second != 0)
                    fitPinsInRange(first, second, false)
            }
        }
        logger.sendEventMeta(
            autoScreen = AutoAnalytics.AutoScreen.SEARCH_RESULT,
            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_PAN_MODE,
        )
    }

    private fun onClickRecenter() {
        AppLogger.recordLog("$className.onClickRecenter()")
        mapController.setMoveToCamera(
            anchor = if (searchManager.screenInPanMode) mapController.panModeCenterAnchor
            else mapController.stableAreaCenterAnchor,
            withVehicle = false,
            isAnimate = true
        )
        logger.sendEventMeta(
            autoScreen = AutoAnalytics.AutoScreen.SEARCH_RESULT,
            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_CURRENT_POS,
        )
    }

    private fun onClickZoomIn() {
        AppLogger.recordLog("$className.onClickZoomIn()")
        // Zoom in and zoom out are symmetric steps of 1.5 and -1.5 on the same scale offset.
        mapController.setScaleOffset(1.5f)
        logger.sendEventMeta(
            autoScreen = AutoAnalytics.AutoScreen.SEARCH_RESULT,
            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_ZOOM_IN,
        )
    }

    private fun onClickZoomOut() {
        AppLogger.recordLog("$className.onClickZoomOut()")
        mapController.setScaleOffset(-1.5f)
        logger.sendEventMeta(
            autoScreen = AutoAnalytics.AutoScreen.SEARCH_RESULT,
            autoScreenEvent = AutoAnalytics.AutoScreenEvent.CLICK_ZOOM_OUT,
        )
    }

    private fun onItemsVisibilityChanged(startIndex: Int, endIndex: Int) {
        AppLogger.recordLog("$className.onItemsVisibilityChanged($startIndex, $endIndex)")
        // Saved so that leaving pan mode can return to the rows currently on screen.
        searchManager.startEndIndex = Pair(startIndex, endIndex)
        fitPinsInRange(startIndex, endIndex, false)
    }

    private fun loadSearchResults() {
        // The callback stops the metric, redraws pins for the new results, then invalidates so
        // onGetTemplate picks up the new template data.
        searchManager.getSearchResultList {
            PerformanceMetrics.metricStop("metric_aa_search_submitted")
            refreshPins()
            invalidate()
        }
    }

    private fun restoreSearchText() {
        searchManager.saveSearchText()
    }

    private fun fitPinsInRange(startIndex: Int, endIndex: Int, panMode: Boolean) {
        searchManager.getPinMapObjList(startIndex, endIndex)?.let {
            mapController.scaleToMbr(it, panMode)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The query is set before it is saved and before results are requested.
        applySearchText()
        restoreSearchText()
        loadSearchResults()
        logger.sendSearch(AutoAnalytics.AutoScreen.SEARCH_RESULT, searchText, referType)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        attachSurfaceListener()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        onSurfaceReady()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Location updates and pins are removed while paused; onResume restores both through
        // onSurfaceReady.
        mapController.removeCurrentLocationUpdate()
        mapController.removeAllCustomObject()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Undoes the two registrations made in init.
        lifecycle.removeObserver(this)
        lifecycle.removeObserver(searchManager)
    }

    override fun onGetTemplate(): Template {
        return templateBuilder
            .setTemplateData(searchManager.templateData)
            .build()
    }

    /**
     * Runs after every property initializer above, so the builder and view model already exist
     * when the listeners are attached.
     */
    init {
        lifecycle.addObserver(this)
        lifecycle.addObserver(searchManager)
        setListeners()
    }
}
