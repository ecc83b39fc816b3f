/*
 * Hands drive and safety-drive setup to services pulled lazily from Koin, and records where a
 * guide session started in the shared DriveStartSettings object. The host app registers its
 * DriveCallbacks once through initialize. Each prepare method only forwards its arguments, and
 * start hands a context to the launcher.
 */
package app.drive3

import android.app.Activity
import android.content.Context
import android.graphics.Point
import app.torravan.ApiContainer
import app.cruise.DriveGuideLogger
import app.cruise.CruisePage
import app.cruise.DriveStartSettings
import app.cruise.GuideStartPage
import app.cruise.GuideStartType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.indoor.navigate.IndoorNavigateData
import app.indoor2.IndoorParking
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.NppPoi
import app.route2.PreRouteV2
import app.vertical.DriveMode
import com.brisavik.navi.drive.DriveActivity
import com.brisavik.navi.drive.DriveLauncher
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

object DriveFacade : KoinComponent {

    interface DriveCallbacks {
        fun sendAppsFlyerDrivingStart()
        fun sendAppsFlyerDrivingEnd()
        fun sendAppsFlyerSafeDrivingStart()
        fun sendAppsFlyerSafeDrivingEnd()

        fun navigateToVertical(verticalId: String)
        fun finishDortaLor(isAppFinish: Boolean)
        fun sendKakaoTalkMessage(curPoint: Point?, npPoi: NppPoi?, remainTime: Int)
    }

    /**
     * Each of these is resolved from Koin on first use, so its definitions must be loaded before
     * any method touching them runs.
     */
    private val driveService: DriveLauncher by inject()
    private val melneNoService: ApiContainer by inject()
    private val driveGuideLogger: DriveGuideLogger by inject()

    /**
     * Written only by initialize; reading it earlier throws UninitializedPropertyAccessException,
     * which checkDelegateInitialized lets callers test for first.
     */
    internal lateinit var delegate: DriveCallbacks
        private set

    fun initialize(delegate: DriveCallbacks) {
        this.delegate = delegate
    }

    fun isDriveActivity(activity: Activity): Boolean {
        return activity is DriveActivity
    }

    suspend fun prepareIns(
        mode: DriveMode = DriveMode.Safety_Normal,
        transId: String? = null,
        prevTransId: String? = null,
        bookingId: Long? = null,
        isTurnOnMelneNo: Boolean
    ) {
        // A non-null bookingId selects the overload that takes the id between mode and transId;
        // otherwise the overload without it gets the same mode, ids and flag.
        if (bookingId != null) {
            melneNoService.melneNoApi.prepareMelneNoData(
                mode,
                bookingId,
                transId,
                prevTransId,
                isTurnOnMelneNo
            )
        } else {
            melneNoService.melneNoApi.prepareMelneNoData(
                mode,
                transId,
                prevTransId,
                isTurnOnMelneNo
            )
        }
    }

    fun prepareDrive(
        trip: NPTrip,
        route: List<NpRoute>?,
        priority: RoutePriority,
        avoidSet: Set<RouteAvoidType>,
        preRouteModel: PreRouteV2? = null,
        isUserAvoid: Boolean = false
    ) {
        driveService.prepareDrive(
            trip,
            route,
            priority,
            avoidSet,
            preRouteModel,
            isUserAvoid
        )
    }

    /**
     * Overwrites shared settings, so the latest call wins for any later reader of
     * DriveStartSettings.
     */
    fun prepareFromPageForTiara(screen: GuideStartPage, type: GuideStartType) {
        DriveStartSettings.guideStartPage = screen
        DriveStartSettings.guideStartType = type
    }

    fun prepareSafetyDrive() {
        driveService.prepareSafetyDrive()
    }

    fun prepareIndoorParking(indoorData: IndoorNavigateData) {
        driveService.prepareIndoorParking(
            with(indoorData) {
                IndoorParking(parkingPass, parkCoord, parkId, pillar, parkedAt, engFloor, engSection, passedAt, externalId, section, plateNumber, id, floor)
            }
        )
    }

    fun prepareFromPageForTiara(screen: CruisePage.SafetyGuide.SafetyStartScreen) {
        DriveStartSettings.safetyStartPage = screen
    }

    fun checkDelegateInitialized(): Boolean {
        return ::delegate.isInitialized
    }

    fun start(context: Context? = null): Boolean {
        // With no context given, the one registered in Koin is used; the result is whatever the
        // launcher reports.
        return driveService.start(context ?: get<Context>())
    }
}
