/*
 * Shows a route preview for one destination on a car screen. On create it asks the presenter to
 * load routes, then redraws the map pins and the template as results, route selections and surface
 * events arrive. The template builder's callbacks are wired in init and lead back into the
 * presenter, the map renderer and analytics. All map drawing goes through updateRoutePins, which
 * keeps at most one pin-drawing coroutine in routeJob. The surface listener is registered on
 * start, setupSurface runs on resume, and onPause detaches location updates and clears the drawn
 * routes.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.model.Template
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.auto.drive.AutoDriveStarter
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.carmap.render.copyRoadPinMarkers
import app.jalvalin.showCarToast
import app.jalvalin.toTrackerName
import app.drive.RoutePresenter
import app.error.ErrorCode
import app.guidance.model.RoadEvent.RoadEventType
import app.line.MapMarker
import app.logging2.AppLogger
import app.metrics.PerformanceMetrics
import app.navi.res.StringRes
import app.navigation.model2.Destination2
import app.poi.model.OpenHour.OpenHourItem.OpenHourInfo.PeriodType
import app.route2.NpRoute
import app.template.DestinationSavedState
import app.car.screens.RoutePreviewTemplateBuilder
import analytics4.AutoAnalytics
import analytics4.AutoAnalytics.AutoScreen
import analytics4.AutoAnalytics.AutoScreenEvent
import com.brisavik.navi.drive.sdk.domain.model.NPError
import app.geom.FloatPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navi.errormsg.NaviErrorMessages
import navigation.state.DrivingResult
import org.koin.core.component.inject

/**
 * startType is sent as route_result_type on the page view and as the type on the drive start.
 * isDriving decides whether starting directions returns a DrivingResult and finishes, or starts
 * the session from this screen.
 */
class RoutePreviewScreen(
	carContext: CarContext,
	private val destination: Destination2,
	private val isDriving: Boolean = false,
	private val startType: String = "\uac80\uc0c9",
) : BaseScreen(carContext) {
	private val templateBuilder: RoutePreviewTemplateBuilder by lazy { RoutePreviewTemplateBuilder(carContext) }
	private val routePreviewViewModel: RoutePresenter by inject()
	private val surfaceController: CarMapRenderer by inject()
	private val tripSession: AutoDriveStarter by inject()
	private val analytics: AutoAnalytics by inject()

	/**
	 * Adding the presenter as an observer makes it follow this screen's lifecycle; onDestroy
	 * removes both observers again. Every callback is a method reference, so template events run
	 * on this instance.
	 */
	init {
		lifecycle.addObserver(this)
		lifecycle.addObserver(routePreviewViewModel)
		templateBuilder.setOnClickItem(::setOnClickItem)
		// The visible range is ignored; each time this fires, one scroll event is sent.
		templateBuilder.setOnItemVisibilityChanged { start: Int, end: Int ->
			analytics.sendEventMeta(
				AutoScreen.POI_DETAIL,
				AutoScreenEvent.CLICK_ROUTE_PREVIEW_SCROLL
			)
		}
		templateBuilder.setOnClickRecenter(::onClickRecenter)
		templateBuilder.setOnClickZoomOut(::onClickZoomOut)
		templateBuilder.setOnClickZoomIn(::onClickZoomIn)
		templateBuilder.setOnClickPanMode(::onClickPanMode)
		templateBuilder.setStartDirections(::startDirections)
		templateBuilder.setOnClickSavePoiToggle(::onClickSavePoiToggle)
	}

	/**
	 * Holds the latest pin-drawing coroutine from updateRoutePins and is null until the first
	 * draw.
	 */
	private var routeJob: Job? = null

	/**
	 * Both callbacks rerun setupSurface, which does nothing until the renderer reports an
	 * initialized surface.
	 */
	private fun registerSurfaceListener() {
		surfaceController.setSurfaceListener(object : MapSurfaceListener {
			override fun onSurfaceAvailable() {
				setupSurface()
			}

			override fun onVisibleAreaChanged() {
				super.onVisibleAreaChanged()
				setupSurface()
			}
		})
	}

	/**
	 * For CLOSE and PRE_OPEN, a heading line goes above the formatted open and close times.
	 * HOLIDAY uses one fixed string. A null or any other period type shows no toast.
	 */
	private fun showOpenHours(
		periodType: PeriodType?,
		openTimeStr: String?,
		closeTimeStr: String?
	) {
		val value = when (periodType) {
			PeriodType.CLOSE -> {
				val after = carContext.getString(StringRes.car_route_open_hour_after)
				val openHour = carContext.getString(StringRes.car_route_open_hour, openTimeStr, closeTimeStr)

				"$after\n$openHour"
			}

			PeriodType.PRE_OPEN -> {
				val before = carContext.getString(StringRes.car_route_open_hour_before)
				val openHour = carContext.getString(StringRes.car_route_open_hour, openTimeStr, closeTimeStr)

				"$before\n$openHour"
			}

			PeriodType.HOLIDAY -> {
				carContext.getString(StringRes.car_route_open_hour_holiday)
			}

			else -> {
				null
			}
		}

		value?.let { carContext.showCarToast(it) }
	}

	/**
	 * Without a trip, nothing happens beyond the log line and the optional metric start. The
	 * metric is only started when isDriving is false.
	 */
	private fun startDirections() {
		AppLogger.recordLog("${className}.startDirections()")
		if (isDriving.not()) {
			PerformanceMetrics.metricStart("metric_aa_route_preview_to_drive")
		}
		val trip = routePreviewViewModel.trip
		if (trip != null) {
			val routeOptionLabel = routePreviewViewModel.getSelectedRouteOption().toTrackerName()
			val startScene = if (isDriving) "안전운전모드화면" else "장소상세화면더보기"
			analytics.sendEventMeta(
				autoScreen = AutoScreen.POI_DETAIL,
				autoScreenEvent = AutoScreenEvent.CLICK_START_ROUTE,
				clickLayer3 = "start_${routeOptionLabel}"

			)
			analytics.sendPageView(
				AutoScreen.DIRECTION_ING,
				AutoAnalytics.getDrivingStartMeta(
					screen = startScene,
					type = startType,
					routeOption = routeOptionLabel
				)
			)
			// prepareDrive runs before either branch, so the drive is prepared before the result
			// is set or the session starts. The coroutine is tied to lifecycleScope and is
			// cancelled if the screen is destroyed.
			lifecycleScope.launch {
				tripSession.prepareDrive(
					aTrip = trip,
					option = routePreviewViewModel.getSelectedRouteOption(),
					preRouteModel = routePreviewViewModel.getPreRoute(),
					insuranceBookingId = routePreviewViewModel.templateData.insuranceBookingId,
				)
				// When already driving, startDirection = true goes back to the caller and this
				// screen finishes. Otherwise the session is started here with the car context.
				if (isDriving) {
					setResult(
						DrivingResult(
							startDirection = true
						)
					)
					finish()
				} else
					tripSession.start(carContext)
			}
		}
	}

	private fun updateDestinationVisit2() {
		routePreviewViewModel.updateDestinationVisit(destination)
	}

	private fun isScreenResumed(): Boolean {
		return lifecycle.currentState == Lifecycle.State.RESUMED
	}

	/**
	 * The flag is stored on the presenter so that onClickRecenter later picks the pan-mode anchor.
	 * The full route is then refit to the new mode.
	 */
	private fun onClickPanMode(isInPanMode: Boolean) {
		AppLogger.recordLog("${className}.onClickPanMode($isInPanMode)")
		routePreviewViewModel.screenInPanMode = isInPanMode
		updateFullRouteView(isInPanMode)
		analytics.sendEventMeta(
			AutoScreen.POI_DETAIL,
			AutoScreenEvent.CLICK_PAN_MODE
		)
	}

	private fun onClickRecenter() {
		AppLogger.recordLog("${className}.onClickRecenter()")
		val anchor = if (routePreviewViewModel.screenInPanMode) surfaceController.panModeCenterAnchor
		else surfaceController.stableAreaCenterAnchor
		// A null position with the chosen anchor recenters the camera without animation.
		surfaceController.setMoveToCamera(position = null, anchor = anchor, isAnimate = false)
		analytics.sendEventMeta(
			AutoScreen.POI_DETAIL,
			AutoScreenEvent.CLICK_CURRENT_POS
		)
	}

	/**
	 * The callback receives the state before the toggle and whether the toggle succeeded. For
	 * example, SAVED with isSaved true sends the delete event and shows the delete-success toast.
	 * Any other state shows no toast. The visit is updated whenever the previous state was
	 * UNSAVED, whether or not the save succeeded.
	 */
	private fun onClickSavePoiToggle() {
		if (routePreviewViewModel.isToggleableSaveDestination()) {
			routePreviewViewModel.toggleSaveDestination { preSavedState: DestinationSavedState, isSaved: Boolean ->
				val message = when (preSavedState) {
					DestinationSavedState.SAVED -> {
						if (isSaved) {
							analytics.sendEventMeta(
								AutoScreen.POI_DETAIL,
								AutoScreenEvent.CLICK_DELETE_DESTINATION,
							)
							StringRes.car_place_delete_success
						}
						else StringRes.car_place_delete_fail
					}
					DestinationSavedState.UNSAVED -> {
						if (isSaved) {
							analytics.sendEventMeta(
								AutoScreen.POI_DETAIL,
								AutoScreenEvent.CLICK_SAVE_DESTINATION,
							)
							StringRes.car_place_save_success
						}
						else StringRes.car_place_save_fail
					}
					else -> {
						null
					}
				}
				message?.let { carContext.showCarToast(it) }
				if (preSavedState == DestinationSavedState.UNSAVED) {
					updateDestinationVisit2()
				}
				invalidate()
			}
			// The template is redrawn right after the toggle is requested, and the callback
			// redraws it again once the result arrives.
			invalidate()
		}
	}

	private fun onClickZoomIn() {
		AppLogger.recordLog("${className}.onClickZoomIn()")
		// Zoom in and zoom out use mirrored offsets of +1.5 and -1.5.
		surfaceController.setScaleOffset(expandScale = 1.5f)
		analytics.sendEventMeta(
			AutoScreen.POI_DETAIL,
			AutoScreenEvent.CLICK_ZOOM_IN
		)
	}

	private fun onClickZoomOut() {
		AppLogger.recordLog("${className}.onClickZoomOut()")
		surfaceController.setScaleOffset(expandScale = -1.5f)
		analytics.sendEventMeta(
			AutoScreen.POI_DETAIL,
			AutoScreenEvent.CLICK_ZOOM_OUT
		)
	}

	private fun loadRouteInfo() {
		// The destination is set before getRouteInfo so the request works on it.
		routePreviewViewModel.setDestination(destination)
		routePreviewViewModel.getRouteInfo(
			{ error: NPError ->
				invalidate()
				updateRoutePins()
				val metricId = "metric_aa_load_route_preview"
				PerformanceMetrics.metricStop(metricId)
				val toastMsg = with(NaviErrorMessages) { error.toAutoRoutePreviewToastMsg() }
				if (toastMsg.isNotEmpty())
					carContext.showCarToast(toastMsg)

				updateDestinationVisit2()
			},
			{ error: NPError, _: Boolean ->
				invalidate()
				// A toast is shown for every error code except C000 and C001.
				if (error.code != ErrorCode.C000 && error.code != ErrorCode.C001) {
					CarToast.makeText(carContext, with(NaviErrorMessages) { error.toAutoToastMsg() }, CarToast.LENGTH_SHORT).show()
				}

				// With a trip, the camera moves to the goal at the stable-area anchor. The trip
				// pins are set 300 ms later, after the move was requested.
				routePreviewViewModel.trip?.let {
					surfaceController.moveToMap(
						position = FloatPoint(it.goal.location.pos.x, it.goal.location.pos.y),
						withVehicle = false,
						anchor = surfaceController.stableAreaCenterAnchor,
					)
					launch {
						delay(300)
						surfaceController.setTripPins(it)
					}
				}

				val metricId = "metric_aa_load_route_preview"
				// This path cancels the load metric, whereas the first callback stops it.
				PerformanceMetrics.metricCancel(metricId)
			},
			openHour = { periodType: PeriodType?, openTime: String?, closedTime: String? ->
				showOpenHours(
					periodType,
					openTime,
					closedTime
				)
			}
		)
	}

	private fun applyFullRoute(
		it: CarMapRenderer,
		routeList: List<NpRoute>,
		copiedRoadPinMarkers: List<MapMarker>,
		roadPins: List<MapMarker>
	) {
		// The routes are drawn without animation, with an empty list as the second argument, and
		// then the road pins are set.
		it.setFullRouteInfo(
			routeList,
			emptyList(),
			isAnimate = false,
		)
		it.setRoadPin(roadPins)
	}

	private fun updateRoutePins() {
		// Pins are drawn only after the presenter's summary list and the builder's template data
		// both exist. Calls that come earlier simply return.
		if (routePreviewViewModel.isRouteSummaryListInitialized().not()) return
		if (templateBuilder.isTemplateDataInitialized().not()) return

		val trip = routePreviewViewModel.trip
		val routeList = routePreviewViewModel.routeList

		val routeSummaryList = routePreviewViewModel.getRouteSummaryList()

		if (routeList.isNotEmpty() && trip != null && routeSummaryList.isNotEmpty()) {
			// lastSelectedIndex must be inside routeSummaryList, or this throws
			// IndexOutOfBoundsException.
			val routeSummary = routeSummaryList[templateBuilder.getTemplateData().lastSelectedIndex]

			surfaceController.let {
				// A running pin job is cancelled so the latest call always draws its own
				// selection.
				routeJob?.cancel()
				if (routeJob == null || routeJob?.isActive == false) {
					// Main.immediate runs the removals at once when the call is already on the
					// main thread. The 300 ms delay is a suspension point where a newer call's
					// cancel stops this job before any pins are set.
					routeJob = routePreviewViewModel.launch(Dispatchers.Main.immediate) {
						it.removeAllRoute()
						it.removeAllCustomObject()
						delay(300)
						it.setTripPins(trip)

						// blocked road events plus the traffic detours of the selected route
						val blockList = routeSummary.route.roadEventList()?.filter { roadEvent -> roadEvent.type == RoadEventType.BLOCK } ?: emptyList()
						val trafficYugoList = routeSummary.trafficInfos.flatMap { trafficInfo -> trafficInfo.yugoList }
						// For example, 2 BLOCK events plus traffic infos carrying 1 and 3 entries
						// give 6 pins.
						val yugoList = blockList + trafficYugoList
						it.setYugoPins(yugoList)

						// Road pins are always built from the first route in routeList, not from
						// the selected summary.
						val route = routeList[0]
						val roadPins = it.createRoadPin(
							route,
							routePreviewViewModel.createRoadInfoList(route)
							)
						val copiedRoadPinMarkers = roadPins.copyRoadPinMarkers()
						applyFullRoute(
							it = it,
							routeList = routeList,
							copiedRoadPinMarkers = copiedRoadPinMarkers,
							roadPins = roadPins
						)
					}
				}
			}
		}
	}

	/**
	 * Tapping the route that is already selected does nothing. The label is read after
	 * changeRoute, so it names the newly selected option.
	 */
	private fun setOnClickItem(index: Int) {
		AppLogger.recordLog("${className}.setOnClickItem($index)")
		if (routePreviewViewModel.isSelectedRouteIndex(index).not()) {
			routePreviewViewModel.changeRoute(index)
			updateRoutePins()
			val routeOptionLabel = routePreviewViewModel.getSelectedRouteOption().toTrackerName()
			analytics.sendEventMeta(
				AutoScreen.POI_DETAIL,
				AutoScreenEvent.CLICK_VIEW_ROUTE,
				clickLayer3 = "select_${routeOptionLabel}"
			)
		}
	}

	/**
	 * The view is only scaled to the bounding rectangle of all routes. It is skipped while there
	 * are no routes or no trip.
	 */
	private fun updateFullRouteView(isInPanMode: Boolean) {
		val currentTrip = routePreviewViewModel.trip
		val routeList = routePreviewViewModel.routeList
		if (routeList.isNotEmpty() && currentTrip != null) {
			surfaceController.setFullRouteInfo(
				routeList,
				isAnimate = false,
				isOnlyScaleToMbr = true,
				isInPanMode = isInPanMode
			)
		}
	}

	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)

		loadRouteInfo()
		analytics.sendPageView(
			AutoScreen.POI_DETAIL,
			mapOf("route_result_type" to startType)
		)
	}

	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)

		lifecycle.removeObserver(this)
		lifecycle.removeObserver(routePreviewViewModel)
	}

	/**
	 * Each invalidate rebuilds the template from the presenter's current templateData.
	 */
	override fun onGetTemplate(): Template {
		val templateData = routePreviewViewModel.templateData
		return templateBuilder.setTemplateData(templateData).build()
	}

	override fun onPause(owner: LifecycleOwner) {
		super.onPause(owner)

		// The configuration callback is cleared so that changes while paused trigger no redraw.
		// setupSurface sets it again on resume.
		surfaceController.setOnCarConfigurationChanged(onConfigurationChanged = null)
		surfaceController.removeCurrentLocationUpdate()
		surfaceController.removeSetCustomObject()
		surfaceController.removeAllRoute()
	}

	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
		setupSurface()
	}

	override fun onStart(owner: LifecycleOwner) {
		super.onStart(owner)
		registerSurfaceListener()
	}

	/**
	 * Each call sets the mode, location updates and configuration callback again. The callback
	 * redraws pins only while the screen is resumed.
	 */
	private fun setupSurface() {
		if (surfaceController.isInitSurface()) {
			surfaceController.setMode(DrivingMode.FullRoute)
			surfaceController.setCurrentLocationUpdate()
			surfaceController.setOnCarConfigurationChanged {
				if (isScreenResumed()) {
					updateRoutePins()
				}
			}

			updateRoutePins()
		}
	}
}
