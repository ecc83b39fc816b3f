/*
 * Turns a NaviTemplateData snapshot into an Android Auto NavigationTemplate and sends Trip updates
 * to the car host through NavigationManager. Callers register click handlers through the
 * setOnClick setters, which wrap each handler so it first dismisses both alert ids. They then call
 * setTemplateData before build, because build reads templateData and the action handlers for the
 * current mode eagerly. In Drive mode build fills routing info (current and next steps, lanes,
 * junction image) and a destination estimate; in Safety mode it shows an arrival message only when
 * naviFinish is set. updateTrip builds the same steps from its own argument, adds travel estimates
 * and a destination, and reports a failed send instead of throwing.
 */
package app.car.screens

import android.graphics.Bitmap

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.DateTimeWithZone
import androidx.car.app.model.Distance
import androidx.car.app.model.Template
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.model.Destination
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.MessageInfo
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.TravelEstimate
import androidx.car.app.navigation.model.Trip
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat

import app.guidance.image.RgImage.Companion.rgImage
import app.guide.model.DriveSafetyType
import app.guide.model.HighwayRouteGuideType
import app.guide.model.TurnType
import app.logging2.AppLogger
import app.navi.res.AaDrawableIds
import app.navi.res.CarColorIds
import app.navi.res.StringRes
import app.route2.NppPoi
import app.jalvalin.DistanceHelper
import app.jalvalin.ImageResolver
import app.jalvalin.ManeuverCodeMapper
import app.jalvalin.createActionIcon
import app.jalvalin.createActionText
import app.jalvalin.dismissAlert
import app.jalvalin.throttleTime
import app.jalvalin.DisplayFormatter.toDisplayCost
import app.jalvalin.DisplayFormatter.toDisplayDistance
import app.jalvalin.DisplayFormatter.toDisplayTimeWithSecond
import app.jalvalin.DisplayFormatter.toRouteDistance
import app.template.NaviTemplateData

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Apart from the handlers, the only state is templateData, so the same instance can be rebuilt
 * every time new data arrives.
 */
class NavigationTemplateBuilder(
    private val carContext: CarContext,
    private val navigationManager: NavigationManager,
) : TemplateBuilder {

    /**
     * Unlike the other handlers, this one is read only when the host fires the pan listener, not
     * during build, so it must be set before pan mode can toggle.
     */
    private lateinit var onChangePanMode: (enable: Boolean) -> Unit
    /**
     * These three are read while buildMapActionStrip runs, so their setters must be called before
     * the first build.
     */
    internal lateinit var onClickRecenter: () -> Unit
    internal lateinit var onClickZoomIn: () -> Unit
    internal lateinit var onClickZoomOut: () -> Unit

    /**
     * buildActionStrip reads only the handlers of its branch: research route and full route in
     * Drive mode, search otherwise, plus settings and stop in every mode. Only those need to be
     * set before build.
     */
    internal lateinit var onClickStopNavigation: () -> Unit
    internal lateinit var onClickFullRoute: () -> Unit
    internal lateinit var onClickResearchRoute: () -> Unit
    internal lateinit var onClickSettings: () -> Unit
    internal lateinit var onClickSearchAction: () -> Unit

    /**
     * Written only by setTemplateData. createManeuver also reads it, so updateTrip depends on it
     * too when an icon id is 0.
     */
    lateinit var templateData: NaviTemplateData
        private set

    companion object {
        /**
         * dismissAllAlertDialog walks allAlertDialogIds, so any new alert id must be added to that
         * list to be cleared by clicks. DEFAULT_ALERT_DURATION evaluates to 10000.
         */
        const val APPROACH_YUGO_ALERT_ID = 4444
        const val DEFAULT_ALERT_ID = 3333
        const val DEFAULT_ALERT_DURATION = 10 * 1_000L
        val allAlertDialogIds = listOf(DEFAULT_ALERT_ID, APPROACH_YUGO_ALERT_ID)
    }

    /**
     * Both action strips and the background color are set in every mode. Only the navigation info
     * depends on naviMode.
     */
    override fun build(): Template {
        val builder = NavigationTemplate.Builder()
        builder.setActionStrip(buildActionStrip())
        builder.setMapActionStrip(buildMapActionStrip())
        builder.setBackgroundColor(buildBackgroundColor())
        // The lambda looks up onChangePanMode when it is invoked, so a later setOnClickPanMode
        // call still takes effect.
        builder.setPanModeListener { enable ->
            onChangePanMode(enable)
        }
        // A naviMode other than Drive or Safety, or Safety without naviFinish, produces a template
        // with no navigation info.
        if (templateData.naviMode == DriveSafetyType.Drive) {
            val destinationTravelEstimate = buildDestinationTravelEstimate(templateData)
            val currentStep = buildCurrentStep(templateData)
            val currentDistance = DistanceHelper.getDistance(templateData.currentRgRemainDistance)
            // -1 in nextRgIndex means there is no next maneuver, so routing info carries only the
            // current step.
            val nextStep = if (templateData.nextRgIndex != -1) {
                buildNextStep(templateData)
            } else {
                null
            }
            builder.setDestinationTravelEstimate(destinationTravelEstimate)
            builder.setNavigationInfo(buildNavigationInfo(currentStep, currentDistance, nextStep))
        } else if (templateData.naviMode == DriveSafetyType.Safety) {
            if (templateData.naviFinish != null) {
                val arrivalInfo = buildArrivalInfo()
                builder.setNavigationInfo(arrivalInfo)
            }
        }
        return builder.build()
    }

    //목적지 도착 시
    private fun buildArrivalInfo(): NavigationTemplate.NavigationInfo {

        // A missing destination name or distance becomes an empty string. Duration and cost stay
        // nullable and are interpolated as they are.
        val arrivalDestName = templateData.naviFinish?.destinationName ?: ""
        val arrivalDistance = templateData.naviFinish?.distance?.let {
            toRouteDistance(it)
        } ?: ""
        val arrivalDuration = templateData.naviFinish?.time?.let {
            toDisplayTimeWithSecond(it)
        }
        val arrivalCost = templateData.naviFinish?.cost?.let {
            toDisplayCost(it)
        }

        // The arrival icon is the rgImage resource for the goal turn type.
        val arrivalId = TurnType.Goal.value.rgImage().value
        // The text reads "<distance>, <duration> <car_time>", then a line break and "<car_cost>
        // <cost>", with the labels taken from string resources.
        val arrivalOriginText = "$arrivalDistance, $arrivalDuration " +
            carContext.getString(StringRes.car_time) + "\n" +
            carContext.getString(StringRes.car_cost) + " $arrivalCost"

        val msgInfo = MessageInfo.Builder(arrivalDestName).setText(
            arrivalOriginText
        ).setImage(
            CarIcon.Builder(
                IconCompat.createWithResource(carContext, arrivalId)
            ).build()
        ).build()
        return msgInfo
    }

    /**
     * Returns a drawable name, not an id. buildNextStep resolves it through ImageResolver. SA and
     * SATR share the same icon.
     */
    private fun getHighwayIconName(iconType: HighwayRouteGuideType): String {
        return when (iconType) {
            HighwayRouteGuideType.HighwayRGTypeSA -> "aa_highway_sa"
            HighwayRouteGuideType.HighwayRGTypeSATR -> "aa_highway_sa"
            HighwayRouteGuideType.HighwayRGTypeTG -> "aa_highway_tg"
            HighwayRouteGuideType.HighwayRGTypeIC -> "aa_highway_ic"
            HighwayRouteGuideType.HighwayRGTypeJC -> "aa_highway_jc"
            HighwayRouteGuideType.HighwayRGTypeRA -> "aa_highway_ra"
        }
    }

    /**
     * The order is pan, recenter, zoom in, zoom out, and the host shows the actions in that order.
     */
    private fun buildMapActionStrip(): ActionStrip {
        val panModeImage = CarIcon.Builder(
            IconCompat.createWithResource(
                carContext,
                AaDrawableIds.aa_ic_map_action_pan_mode,
            )
        )
        val builder = ActionStrip.Builder()
        // Action.PAN lets the host enter pan mode, and the host then reports the change through
        // the template's PanModeListener.
        builder.addAction(
            Action.Builder(Action.PAN).setIcon(panModeImage.build()).build()
        )
        builder.addAction(
            createActionIcon(
                carContext,
                AaDrawableIds.aa_ic_map_action_recenter,
                onClickRecenter
            )
        )
        builder.addAction(
            createActionIcon(
                carContext,
                AaDrawableIds.aa_ic_map_action_zoom_in,
                onClickZoomIn
            )
        )

        builder.addAction(
            createActionIcon(
                carContext,
                AaDrawableIds.aa_ic_map_action_zoom_out,
                onClickZoomOut
            )
        )
        return builder.build()
    }

    /**
     * Drive mode gets research route and full route. Any other mode gets search instead. Settings
     * and the text stop action are always added, giving four actions in Drive mode and three
     * otherwise.
     */
    private fun buildActionStrip(): ActionStrip {
        val builder = ActionStrip.Builder()
        if (templateData.naviMode == DriveSafetyType.Drive) {
            // 경로 재탐색
            builder.addAction(
                createActionIcon(
                    carContext,
                    AaDrawableIds.aa_ic_action_research_route,
                    onClickResearchRoute
                )
            )
            // 전체 경로
            builder.addAction(
                createActionIcon(
                    carContext,
                    AaDrawableIds.aa_ic_action_full_route,
                    onClickFullRoute
                )
            )
        } else {
            // 검색
            builder.addAction(
                createActionIcon(
                    carContext,
                    AaDrawableIds.aa_ic_action_search,
                    onClickSearchAction
                )
            )

        }

        // 설정
        builder.addAction(
            createActionIcon(
                carContext,
                AaDrawableIds.aa_ic_action_settings,
                onClickSettings
            )
        )
        // 안내 종료
        builder.addAction(
            createActionText(
                carContext,
                StringRes.car_stop_guide,
                onClickStopNavigation
            )
        )

        return builder.build()
    }

    private fun buildBackgroundColor(): CarColor {
        // The same color is passed as both the light and the dark variant, so the background does
        // not change between day and night.
        return CarColor.createCustom(
            ContextCompat.getColor(carContext, CarColorIds.car_bg_rg_color),
            ContextCompat.getColor(carContext, CarColorIds.car_bg_rg_color)
        )
    }

    /**
     * Both the maneuver type and the icon come from currentRgIndex. The exit number is always 1,
     * so whether the roundabout fields are set depends only on the angle (see createManeuver).
     */
    private fun buildCurrentStep(data: NaviTemplateData): Step {
        val rgIconId: Int = data.currentRgIndex.rgImage().value
        val maneuverFormRgCode = ManeuverCodeMapper.getManeuverFormRgCode(data.currentRgIndex)
        val roundaboutAngle = ManeuverCodeMapper.getManeuverRoundaboutAngle(data.currentRgIndex)

        val currentRgName = data.currentRgName
        val builder = Step.Builder(currentRgName)
        builder.setManeuver(
            createManeuver(
                carContext,
                maneuverFormRgCode,
                rgIconId,
                1,
                roundaboutAngle
            )
        )
        // The road name is the same text as the step cue.
        builder.setRoad(data.currentRgName)
        // lane data
        val hipassLaneData = data.hipassData
        val hipassLaneBitmap = data.hipassBitmap
        val laneData = data.laneData
        val laneBitmap = data.laneBitmap
        // Hipass lanes take precedence over regular lanes. Each set is used only when its list is
        // non-empty and its bitmap is present, and null entries are skipped. If neither set
        // qualifies, the step has no lanes or lane image.
        if (!hipassLaneData.isNullOrEmpty() && hipassLaneBitmap != null) {
            for (item in hipassLaneData) {
                if (item != null) {
                    builder.addLane(item)
                }
            }
            builder.setLanesImage(
                CarIcon.Builder(
                    IconCompat.createWithBitmap(hipassLaneBitmap)
                ).build()
            )

        } else if(!laneData.isNullOrEmpty() && laneBitmap != null){
            for (item in laneData) {
                if (item != null) {
                    builder.addLane(item)
                }
            }
            builder.setLanesImage(
                CarIcon.Builder(
                    IconCompat.createWithBitmap(laneBitmap)
                ).build()
            )
        }
        return builder.build()
    }

    /**
     * By default the cue is the distance to the next maneuver formatted by toRouteDistance, for
     * example nextRgDistance turned into a route distance string.
     */
    private fun buildNextStep(data: NaviTemplateData): Step {
        var nextRgIconId: Int = data.nextRgIndex.rgImage().value
        val maneuverFormRgCode = ManeuverCodeMapper.getManeuverFormRgCode(data.nextRgIndex)
        // The exit number is fixed at 1, the same as for the current step.
        var pos = 1
        val roundaboutAngle = ManeuverCodeMapper.getManeuverRoundaboutAngle(data.nextRgIndex)

        var nextRgName = toRouteDistance(data.nextRgDistance)


        // 도로고속 안내가 표시되야 할 경우
        val highwayData = data.highways
        val distance = data.currentRgRemainDistance
        if (!highwayData.isNullOrEmpty()) {
            // The highway override applies when highways is non-empty and currentRgRemainDistance
            // is negative or above 2099. For example, 2100 switches to highway info, while 2099
            // keeps the normal next maneuver.
            if (distance < 0 || distance > 2099) {
                // Only the first highway entry is used. If it is null, the cue and icon stay
                // unchanged.
                val item = highwayData[0]
                if (item != null) {
                    // The cue becomes "<highway remaining distance> (<name>)" and the icon is
                    // swapped for the highway type's drawable. The maneuver type still comes from
                    // nextRgIndex.
                    nextRgName = toRouteDistance(data.highwayRemainDistance)
                    nextRgName += " (${item.name})"

                    nextRgIconId = ImageResolver.getImageResourceId(
                        carContext, getHighwayIconName(item.type)
                    )

                }
            }
        }
        val builder = Step.Builder(nextRgName)
        builder.setManeuver(
            createManeuver(
                carContext,
                maneuverFormRgCode,
                nextRgIconId,
                pos,
                roundaboutAngle
            )
        )
        return builder.build()
    }

    private fun buildNavigationInfo(
        currentStep: Step,
        currentDistance: Distance,
        nextStep: Step?,
    ): NavigationTemplate.NavigationInfo {
        val builder = RoutingInfo.Builder()
        builder.setCurrentStep(
            currentStep,
            currentDistance
        )
        if (nextStep != null) {
            builder.setNextStep(nextStep)
        }
        // The junction image is read from templateData, not from the arguments, so it reflects the
        // last setTemplateData call.
        val jcImage = templateData.jcImage
        if (jcImage != null) {
            builder.setJunctionImage(createJunctionImage(jcImage))
        }

        return builder.build()
    }

    /**
     * With a null POI, both the name and the address fall back to placeholder strings. newAddress
     * wins whenever it is non-null, so an empty newAddress yields the placeholder even when
     * oldAddress exists.
     */
    private fun buildDestination(data: NppPoi?): Destination {
        var name = data?.location?.name
        var address = data?.newAddress ?: data?.oldAddress

        if (name.isNullOrEmpty()) {
            name = carContext.getString(StringRes.car_destination_empty)
        }
        if (address.isNullOrEmpty()) {
            address = carContext.getString(StringRes.car_address_empty)
        }

        return Destination.Builder()
            .setName(name)
            .setAddress(address)
            .build()
    }

    private fun buildDestinationTravelEstimate(data: NaviTemplateData): TravelEstimate {
        val distanceInTravel = toDisplayDistance(data.remainDistance)
        val distanceUnit = DistanceHelper.getDistanceUnit(data.remainDistance.toDouble())
        // A negative remainTime is clamped to 0, which makes the arrival time "now" and the
        // remaining seconds 0.
        val timeInTravel = if (data.remainTime < 0) 0 else data.remainTime
        return TravelEstimate.Builder(
            Distance.create(
                distanceInTravel,
                distanceUnit
            ),
            createFutureDateTime(timeInTravel)
        ).setRemainingTimeSeconds(timeInTravel.toLong())
            .setRemainingTimeColor(CarColor.BLUE).build()
    }

    /**
     * A negative time leaves the remaining seconds unset, but the arrival time is still computed
     * from the raw value. For example, -5 gives a time 5 seconds before now.
     */
    private fun buildTravelEstimate(distance: Int, time: Int): TravelEstimate {
        val travelEstimateTime = if (time < 0) {
            null
        } else {
            time
        }
        val builder = TravelEstimate.Builder(
            Distance.create(
                toDisplayDistance(distance),
                DistanceHelper.getDistanceUnit(distance.toDouble())
            ),
            createFutureDateTime(time)
        )
        if (travelEstimateTime != null) {
            builder.setRemainingTimeSeconds(travelEstimateTime.toLong())
        }

        return builder.build()
    }

    /**
     * 내비게이션 정보 업데이트
     */
    private fun sendTrip(
        currentStep: Step, currentStepTravelEstimate: TravelEstimate,
        nextStep: Step?,
        nextStepTravelEstimate: TravelEstimate?,
        destinationTravelEstimate: TravelEstimate,
        destination: Destination,
        currentRgName: String,
    ): Result<Unit> {
        // runCatching turns any exception from the Trip builder or from
        // NavigationManager.updateTrip into a failed Result, which updateTrip then reports.
        return runCatching {
            val trip = Trip.Builder()
            //current
            trip.addStep(currentStep, currentStepTravelEstimate)
            //destination
            trip.addDestination(destination, destinationTravelEstimate)

            // The trip is marked as not loading because all steps and estimates are already
            // supplied.
            trip.setLoading(false)

            // The next step is added only when both it and its estimate exist, after the current
            // step, so the current step stays first.
            if (nextStep != null && nextStepTravelEstimate != null) {
                trip.addStep(
                    nextStep,
                    nextStepTravelEstimate
                )
            }

            trip.setCurrentRoad(currentRgName)
            navigationManager.updateTrip(trip.build())
        }
    }

    private fun createJunctionImage(bitmap: Bitmap): CarIcon {
        return CarIcon.Builder(
            IconCompat.createWithBitmap(bitmap)
        )
            .build()
    }

    private fun createIcon(carContext: CarContext, id: Int): CarIcon {
        return CarIcon.Builder(IconCompat.createWithResource(carContext, id)).build()
    }

    /**
     * Maneuver type, icon and roundabout data are combined here for both the current and the next
     * step.
     */
    private fun createManeuver(
        carContext: CarContext,
        type: Int,
        iconId: Int,
        roundaboutExitNumber: Int,
        roundaboutExitAngle: Int,
    ): Maneuver {
        val builder = Maneuver.Builder(type)
        // An icon id of 0 is logged together with templateData.nextRgIndex, and the icon is still
        // built from that id.
        if (iconId == 0) {
            AppLogger.recordLog("templateData.nextRgIndex : ${templateData.nextRgIndex}")
        }
        builder.setIcon(createIcon(carContext, iconId))
        // Roundabout fields are set only when both values are positive. Callers always pass 1 as
        // the exit number, so an angle of 90 sets exit 1 at 90 degrees, while an angle of 0 sets
        // neither.
        if (roundaboutExitNumber > 0 && roundaboutExitAngle > 0) {
            builder.setRoundaboutExitNumber(roundaboutExitNumber)
            builder.setRoundaboutExitAngle(roundaboutExitAngle)
        }
        return builder.build()
    }

    /**
     * Adds the given seconds to the current time in the default zone. For example, 600 gives a
     * time ten minutes from now.
     */
    private fun createFutureDateTime(timeInTravel: Int): DateTimeWithZone {
        val datetime = GregorianCalendar().clone() as GregorianCalendar
        datetime.add(Calendar.SECOND, timeInTravel)
        return toDateTimeWithZone(datetime)
    }

    /**
     * Packs the instant with its zone offset and short zone name, which is the form
     * DateTimeWithZone expects.
     */
    private fun toDateTimeWithZone(calendar: GregorianCalendar): DateTimeWithZone {
        val currentTime: Date = calendar.getTime()
        val zone = calendar.timeZone
        var currentTimeMillis = currentTime.time
        // Negative times are clamped to 0.
        if (currentTimeMillis < 0) {
            currentTimeMillis = 0
        }
        // getOffset includes daylight saving for that instant. Converting milliseconds to seconds
        // turns, for example, 32,400,000 ms into 32400 s.
        val offsetSeconds = TimeUnit.MILLISECONDS.toSeconds(
            zone.getOffset(currentTimeMillis).toLong()
        ).toInt()
        return DateTimeWithZone.create(
            currentTimeMillis,
            offsetSeconds,
            zone.getDisplayName(zone.inDaylightTime(currentTime), TimeZone.SHORT)
        )
    }

    /**
     * The zoom handlers dismiss alerts but are not wrapped in throttleTime, unlike the other
     * handlers.
     */
    fun setOnClickZoomIn(onClick: () -> Unit) {
        onClickZoomIn = {
            dismissAllAlertDialog()
            onClick.invoke()
        }
    }

    fun setOnClickZoomOut(onClick: () -> Unit) {
        onClickZoomOut = {
            dismissAllAlertDialog()
            onClick.invoke()
        }
    }

    fun setOnClickResearchRoute(onClick: () -> Unit) {
        // Wrapped in throttleTime, and like every other handler it dismisses both alerts before
        // calling onClick.
        onClickResearchRoute = throttleTime {
            dismissAllAlertDialog()
            onClick()
        }
    }

    fun setOnClickFullRoute(onClick: () -> Unit) {
        onClickFullRoute = throttleTime {
            dismissAllAlertDialog()
            onClick()
        }
    }

    fun setOnClickSettings(onClick: () -> Unit) {
        onClickSettings = throttleTime {
            dismissAllAlertDialog()
            onClick()
        }
    }

    fun setOnClickSearchAction(onClick: () -> Unit) {
        onClickSearchAction = throttleTime {
            dismissAllAlertDialog()
            onClick()
        }
    }

    fun setOnClickStopNavigation(onClick: () -> Unit) {
        onClickStopNavigation = throttleTime {
            dismissAllAlertDialog()
            onClick()
        }
    }

    fun setOnClickPanMode(onClick: (enable: Boolean) -> Unit) {
        // The pan-mode callback is throttled too, and the enable flag is passed through unchanged.
        onChangePanMode = throttleTime { enable: Boolean ->
            dismissAllAlertDialog()
            onClick.invoke(enable)
        }
    }

    fun setOnClickRecenter(onClick: () -> Unit) {
        onClickRecenter = throttleTime {
            dismissAllAlertDialog()
            onClick.invoke()
        }
    }

    /**
     * Returns this so a caller can chain setTemplateData(data).build().
     */
    fun setTemplateData(data: NaviTemplateData): NavigationTemplateBuilder {
        templateData = data
        return this
    }

    fun dismissAlertDialog(alertId: Int = DEFAULT_ALERT_ID) {
        carContext.dismissAlert(alertId)
    }

    /**
     * Dismisses every known id whether or not its alert is showing.
     */
    fun dismissAllAlertDialog() {
        allAlertDialogIds.forEach {
            carContext.dismissAlert(it)
        }
    }

    /**
     * Builds steps and estimates from the data argument rather than templateData. The next-step
     * estimate uses nextRgDistance and nextRgRemainTime.
     */
    fun updateTrip(data: NaviTemplateData) {
        val nextStep = if (data.nextRgIndex != -1) {
            buildNextStep(data)
        } else {
            null
        }
        val nextStepTravelEstimate = if (nextStep != null) {
            buildTravelEstimate(data.nextRgDistance, data.nextRgRemainTime)
        } else {
            null
        }
        // Only errors inside sendTrip are caught. The step, estimate and destination builders run
        // as arguments before it, so their exceptions propagate to the caller. A failed send is
        // wrapped in an Exception and reported, not rethrown.
        sendTrip(
            currentStep = buildCurrentStep(data),
            currentStepTravelEstimate = buildTravelEstimate(
                data.currentRgRemainDistance,
                data.currentRgRemainTime,
            ),
            nextStep = nextStep,
            nextStepTravelEstimate = nextStepTravelEstimate,
            destinationTravelEstimate = buildDestinationTravelEstimate(data),
            destination = buildDestination(data.destination),
            currentRgName = data.currentRgName
        ).onFailure { it ->
            AppLogger.report(Exception(it))
        }
    }

}
