/*
 * Turns the guidance location stream into map states for the map view, choosing a zoom scale from
 * the matched speed. invoke forwards each location only while the engine reports the Safety phase,
 * builds a MapState wrapped in a Result, and hands each built state to the drive updater as a side
 * effect. The scale choice reads and overwrites currentMapScale, so each result depends on the
 * previous location and on the order in which locations arrive. One controller instance shares
 * that field across every collection of the returned flow.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.common3.NaviEngine
import app.guide.model.MapScale
import app.guide.model.NavigationPhase
import app.guidance.model.GuideRoute
import app.navigation.model.MapState
import app.navigation6.GuideLocation
import app.navi.route.NaviSettings.SPEED1
import app.navi.route.NaviSettings.SPEED10
import app.navi.route.NaviSettings.SPEED2
import app.navi.route.NaviSettings.SPEED3
import app.navi.route.NaviSettings.SPEED4
import app.navi.route.NaviSettings.SPEED5
import app.navi.route.NaviSettings.SPEED6
import app.navi.route.NaviSettings.SPEED7
import app.navi.route.NaviSettings.SPEED8
import app.navi.route.NaviSettings.SPEED9
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class MapScaleController(
    private val guidanceRepository: GuideController,
    private val sdkRepository: NaviEngine,
    private val driveRepository: GuideDataUpdater,
) {
    /**
     * Starting at SPD_0 means the first location that lands in a hysteresis band gets the lower of
     * its two scales. The field is never reset, so it carries over between collections.
     */
    private var currentMapScale = MapScale.MAP_SCALE_SPD_0

    // In the bands between two fixed scales the higher scale is kept only while the current scale is already above the lower one.
    private fun mapScaleForSpeed(currentLocation: GuideLocation, currentRoute: GuideRoute?): Int {
        // The range starts at Int.MIN_VALUE, so negative speeds also give SPD_0.
        return (if (currentLocation.gpsMatched.speed in Int.MIN_VALUE until SPEED1) {
            MapScale.MAP_SCALE_SPD_0
        } else if (currentLocation.gpsMatched.speed in SPEED1..<SPEED2) {
            // The check compares scale values, so it relies on values rising with speed, and any
            // higher previous scale keeps SPD_20. Coming from SPD_100 straight into this band
            // gives SPD_20, while a start from SPD_0 stays at SPD_0 until the speed reaches
            // SPEED2.
            if (currentMapScale.value > MapScale.MAP_SCALE_SPD_0.value) MapScale.MAP_SCALE_SPD_20 else MapScale.MAP_SCALE_SPD_0
        } else if (currentLocation.gpsMatched.speed in SPEED2..<SPEED3) {
            MapScale.MAP_SCALE_SPD_20
        } else if (currentLocation.gpsMatched.speed in SPEED3..<SPEED4) {
            if (currentMapScale.value > MapScale.MAP_SCALE_SPD_20.value) MapScale.MAP_SCALE_SPD_40 else MapScale.MAP_SCALE_SPD_20
        } else if (currentLocation.gpsMatched.speed in SPEED4..<SPEED5) {
            MapScale.MAP_SCALE_SPD_40
        } else if (currentLocation.gpsMatched.speed in SPEED5..<SPEED6) {
            if (currentMapScale.value > MapScale.MAP_SCALE_SPD_40.value) MapScale.MAP_SCALE_SPD_60 else MapScale.MAP_SCALE_SPD_40
        } else if (currentLocation.gpsMatched.speed in SPEED6..<SPEED7) {
            MapScale.MAP_SCALE_SPD_60
        } else if (currentLocation.gpsMatched.speed in SPEED7..<SPEED8) {
            if (currentMapScale.value > MapScale.MAP_SCALE_SPD_60.value) MapScale.MAP_SCALE_SPD_80 else MapScale.MAP_SCALE_SPD_60
        } else if (currentLocation.gpsMatched.speed in SPEED8..<SPEED9) {
            MapScale.MAP_SCALE_SPD_80
        } else if (currentLocation.gpsMatched.speed in SPEED9..<SPEED10) {
            if (currentMapScale.value > MapScale.MAP_SCALE_SPD_80.value) MapScale.MAP_SCALE_SPD_100 else MapScale.MAP_SCALE_SPD_80
        } else {
            // Speeds at or above SPEED10 fall here. Whichever branch is taken, its result is
            // stored as currentMapScale before its value is returned.
            MapScale.MAP_SCALE_SPD_100
        }).also { currentMapScale = it }.value
    }

    /**
     * The returned flow is cold: each collector starts its own collection of locationGuideFlow.
     */
    operator fun invoke(): Flow<Result<MapState>> {
        return guidanceRepository.locationGuideFlow
            .let { locationGuideFlow ->
                object : Flow<GuideLocation> {
                    override suspend fun collect(collector: FlowCollector<GuideLocation>) {
                        locationGuideFlow.collect(object : FlowCollector<GuideLocation> {
                            override suspend fun emit(value: GuideLocation) {
                                // The phase is read again for every location, so filtering follows
                                // phase changes as they happen. Locations in other phases are
                                // dropped, not buffered, and leave currentMapScale untouched.
                                if (sdkRepository.guideState == NavigationPhase.Safety) collector.emit(
                                    value
                                )
                            }
                        })
                    }
                }
            }
            .map { currentLocation ->
                runCatching {
                    // An exception thrown while building the state or inside updateMap is emitted
                    // as a failed Result instead of ending the flow. The scale is computed before
                    // updateMap runs, so currentMapScale changes even when updateMap throws.
                    MapState(
                        valid = currentLocation.gpsMatched.valid,
                        x = currentLocation.gpsMatched.pos.x,
                        y = currentLocation.gpsMatched.pos.y,
                        angle = currentLocation.gpsMatched.angle,
                        remainDistanceCurrentRG = -1,
                        scaleIndex = mapScaleForSpeed(
                            currentLocation = currentLocation,
                            currentRoute = null
                        ),
                        location = currentLocation.location,
                        secondaryLocation = currentLocation.locationSecondary,
                        useFin = currentLocation.gpsMatched.gpsFin,
                        useIndoor = currentLocation.gpsMatched.gpsIndoor,
                        useSimul = currentLocation.gpsMatched.gpsSimul,
                        indoorInfo = currentLocation.gpsMatched.indoorInfo,
                        isShowFinIcon = currentLocation.isFin
                    ).also { driveRepository.updateMap(it) }
                }
            }
    }
}
