/*
 * Singleton, with dependencies supplied by Koin, that prepares a drive session through
 * DriveFacade. Each normal or safety start calls DriveFacade.prepareIns before prepareDrive or
 * prepareSafetyDrive. The melne-no flag is on only when the API returns exactly true, so a null
 * result counts as off. Resumed trips take their route options from stored unfinished-trip info.
 * Fresh searches first record a destination visit.
 */
package app.drive2

import app.torravan.ApiContainer
import app.destination2.DestinationManager
import app.drive.usecase.GetDriveInfoUseCase
import app.drive3.DriveFacade
import app.car3.SimulNavigator
import app.geo.NPUnfinishedTripInfo
import app.guide.model.toAvoidSet
import app.indoor.navigate.IndoorNavigateData
import app.navi.route.NaviSettings
import app.route2.FullRoute
import app.route2.NpRoute
import app.route2.RouteOption2
import app.vertical.DriveMode
import com.brisavik.navi.home.util.toDestinationModel
import navigation.util.getDistPtToPt
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object DriveManager : KoinComponent {

    private val getDriveInfoService: GetDriveInfoUseCase by inject()
    private val apiContainer: ApiContainer by inject()

    /**
     * Calls the injected use case as a function and returns its result unchanged.
     */
    fun getDriveInfo() = getDriveInfoService()

    /**
     * 미종료 주행 정보 (존재 여부만 확인하려면 != null 사용)
     */
    val unfinishedTripInfo get() = NaviSettings.unfinishedTripInfo

    /**
     * 미종료 주행 정보로 주행 '준비'를 시작합니다.
     */
    suspend fun prepareDriveWithUnfinishedTripInfo(
        unfinishedTripInfo: NPUnfinishedTripInfo,
        route: List<NpRoute>?,
    ): Boolean {
        val trip = unfinishedTripInfo.trip
        // Built only to convert the stored avoid value into an avoid set; its two fields are
        // passed straight to prepareDrive.
        val routeOption = RouteOption2(
            priority = unfinishedTripInfo.priority,
            avoidSet = unfinishedTripInfo.avoid.toAvoidSet(),
        )

        val driveMode = DriveMode.Drive_Normal

        DriveFacade.prepareIns(
            mode = driveMode,
            transId = trip.transId,
            isTurnOnMelneNo = apiContainer.melneNoApi.getMelneNoAutoApplyInDrive() == true
        )
        DriveFacade.prepareDrive(
            trip = trip,
            route = route,
            priority = routeOption.priority,
            avoidSet = routeOption.avoidSet,
        )

        // Always true; a failure can only surface as an exception thrown from the calls above.
        return true
    }

    /**
     * 미종료 주행 정보를 지웁니다.
     */
    fun removeRecentDirectionData() {
        NaviSettings.clearUnfinishedTripInfo()
    }

    /**
     * (보통주행용)
     * 검색한 경로를 저장합니다.
     */
    suspend fun saveNavigateInfo(fullRoute: FullRoute) {
        // The visit date and count are updated before any drive preparation.
        DestinationManager.updateDestinationVisitDateAndRpCount(fullRoute.trip.goal.toDestinationModel())

        DriveFacade.prepareIns(
            mode = DriveMode.Drive_Normal,
            transId = fullRoute.trip.transId,
            isTurnOnMelneNo = apiContainer.melneNoApi.getMelneNoAutoApplyInDrive() == true
        )
        DriveFacade.prepareDrive(
            trip = fullRoute.trip,
            route = fullRoute.routeResultList.mapNotNull { it.getOrNull() },
            priority = fullRoute.routeOptionList[0].priority,
            avoidSet = fullRoute.routeOptionList[0].avoid.toAvoidSet(),
            preRouteModel = fullRoute.preRoute
        )
    }

    /**
     * (안전주행용)
     * 검색한 경로를 저장합니다.
     */
    suspend fun saveSafetyNavigateInfo(indoorNavigateData: IndoorNavigateData? = null) {
        val gpsData = SimulNavigator.sharedGpsManager()?.lastValidGpsData
        if(gpsData != null && indoorNavigateData != null) {
            // Comma-separated values parsed as Double; non-numeric text throws, and fewer than two
            // parts fails at the indexing below.
            val pathPoint = indoorNavigateData.parkCoord.split(",").map {
                it.toDouble()
            }

            // The second value is passed as the first argument.
            val katecCoord = SimulNavigator.convertWGS84ToKATEC(pathPoint[1], pathPoint[0])

            val radius = getDistPtToPt(gpsData.pos.x, gpsData.pos.y, katecCoord.x, katecCoord.y)
            // When the point is 1000 or farther, nothing is prepared at all: this branch never
            // falls through to the safety-drive setup.
            if(radius< 1000) {
                DriveFacade.prepareIndoorParking(indoorNavigateData)
            }
        } else {
            // Reached when the GPS fix or the indoor data is null; no transId is passed here.
            DriveFacade.prepareIns(
                mode = DriveMode.Safety_Normal,
                isTurnOnMelneNo = apiContainer.melneNoApi.getMelneNoAutoApplyInDrive() == true
            )
            DriveFacade.prepareSafetyDrive()
        }
    }

}
