/*
 * Gives callers a MelneNoService through a singleton function object. Vertical builds resolve the
 * real service from Koin, and other builds get NoOpMelneNoApi. The no-op answers each popup,
 * insurance, tracking and preference call with a fixed value, so drive and insurance flows can run
 * without the module. Most calls also write a Timber debug line. The suspend functions return at
 * once, so nothing waits on user input or network.
 */
package app.api2

import android.content.Context
import app.torravan.DialogEvent
import app.torravan.PopupEvent
import app.config.BuildFlags
import melneno.MelneNoService
import app.koin.KoinServiceLocator
import app.util2.DateUtils
import app.vertical.MelneNoData
import app.vertical.MelneNoTurnOnInfo
import app.vertical.DriveMode
import app.vertical.DriveState
import app.vertical.DriveStopReason
import app.vertical.NaviMelneNoRenewable
import app.vertical.VerticalMelneNoApplyResult
import app.vertical.VerticalMelneNoDriveData
import app.vertical.VerticalMelneNoStatusInfo
import app.vertical.VerticalTrackingRequest
import app.vertical.VerticalUserMeData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import timber.log.Timber

object MelneNoApiProvider : (() -> MelneNoService) {

    override fun invoke(): MelneNoService {
        // The lookup runs on every call. Vertical builds resolve through Koin each time, and other
        // builds get a new NoOpMelneNoApi each time.
        return if (BuildFlags.VERTICAL_BUILD) KoinServiceLocator.get(MelneNoService::class.java) else NoOpMelneNoApi()
    }

    /**
     * Actions only log. Queries return neutral values (false, null, "" or Unsigned). Tracking
     * calls return Result.failure, and getMelneNoRenewable throws.
     */
    class NoOpMelneNoApi : MelneNoService {
        override suspend fun showCatalogListPopupWithRouteInfo(context: Context, routeData: MelneNoTurnOnInfo): DialogEvent {
            Timber.d("MelneNoApi.showCatalogListPopupWithRouteInfo")
            // Returns Close(false) at once, without showing a dialog, so a caller that awaits a
            // dialog result resumes right away.
            return DialogEvent.Close(false)
        }

        override suspend fun showMarketingPopupWithRouteInfo(context: Context, routeData: MelneNoTurnOnInfo): PopupEvent {
            Timber.d("MelneNoApi.showMarketingPopupWithRouteInfo")
            // Returns Dismiss(false) at once. No marketing popup is shown.
            return PopupEvent.Dismiss(false)
        }

        /**
         * This overload takes a bookingId, and the one below does not. Both only log, so no drive
         * data is prepared.
         */
        override suspend fun prepareMelneNoData(mode: DriveMode, bookingId: Long, transId: String?, prevTransId: String?,
                                              isTurnOnMelneNo: Boolean) {
            Timber.d("MelneNoApi.prepareMelneNoData")
        }

        override suspend fun prepareMelneNoData(mode: DriveMode, transId: String?, prevTransId: String?, isTurnOnMelneNo: Boolean) {
            Timber.d("MelneNoApi.prepareMelneNoData")
        }

        override suspend fun verifyInsuranceIfNeed(userInfo: VerticalUserMeData, instantTurnOnOffState: Boolean?): Result<VerticalMelneNoApplyResult> {
            Timber.d("MelneNoApi.verifyInsuranceIfNeed")
            // The answer is a success that wraps Unsigned(false), not a failure, so getOrNull
            // gives a value. The same result is returned by the two verify methods below.
            return Result.success(VerticalMelneNoApplyResult.Unsigned(false))
        }

        override suspend fun verifyInsAndStartDrive(bookingId: Long, transId: String, prevTransId: String?, instantTurnOnOffState: Boolean?): Result<VerticalMelneNoApplyResult> {
            Timber.d("MelneNoApi.verifyInsAndStartDrive")
            return Result.success(VerticalMelneNoApplyResult.Unsigned(false))
        }

        override suspend fun verifyInsurance(bookingId: Long): Result<VerticalMelneNoApplyResult> {
            Timber.d("MelneNoApi.verifyInsurance")
            return Result.success(VerticalMelneNoApplyResult.Unsigned(false))
        }

        /**
         * The transId argument is ignored. The result always has an empty transId, state END and
         * no endTime. The `!!` depends on DateUtils.dateFormat parsing this fixed literal.
         */
        override suspend fun getInsuranceStatus(transId: String): Result<VerticalMelneNoStatusInfo> {
            // The startTime is the same fixed instant on every call. It is parsed again each time.
            return Result.success(
                VerticalMelneNoStatusInfo(
                    transId = "",
                    startTime = DateUtils.dateFormat("2022-07-22T09:57:42")!!,
                    endTime = null,
                    status = DriveState.END,
                )
            )
        }

        override suspend fun startTrackingDrive(trackingRequest: VerticalTrackingRequest): Result<Unit> {
            Timber.d("MelneNoApi.startDrive")
            // Starting and ending tracking both fail with IllegalAccessException. The verify calls
            // above succeed, so a flow can pass insurance checks and then fail at tracking.
            return Result.failure(IllegalAccessException("VerticalModule Not include"))
        }

        override suspend fun endTrackingDrive(trackingRequest: VerticalTrackingRequest): Result<Unit> {
            Timber.d("MelneNoApi.endDrive")
            return Result.failure(IllegalAccessException("VerticalModule Not include"))
        }

        /**
         * Unlike endTrackingDrive, this returns nothing and cannot fail, so callers get no sign
         * that no tracking ended.
         */
        override suspend fun endTrackingDriveIfNeed() {
            Timber.d("MelneNoApi.endTrackingDriveIfNeed")
        }

        /**
         * The empty body means an insurance-complete push has no effect.
         */
        override fun receiveInsCompletePush() {

        }
        /**
         * flowOf emits exactly one UNKNOWN and then completes, so a collector gets one stop reason
         * and never waits for more pushes.
         */
        override fun getMelneNoPushFlow(): Flow<DriveStopReason> = flowOf(DriveStopReason.UNKNOWN)

        override fun getTargetMelneNoCode(): String {
            Timber.d("MelneNoApi.setMelneNoDriveData")
            // Unlike the other getters here, this returns a fixed non-empty code, not "" or null.
            return "CAR_INS"
        }
        override suspend fun setMelneNoDriveData(data: VerticalMelneNoDriveData?) {
            Timber.d("MelneNoApi.setMelneNoDriveData  $data")
        }
        override suspend fun getMelneNoDriveData(): VerticalMelneNoDriveData? {
            Timber.d("MelneNoApi.getMelneNoDriveData")
            return null
        }
        override suspend fun getSupportedSignedMelneNo(): MelneNoData.Insurance? {
            Timber.d("MelneNoApi.getSupportedSignedMelneNo")
            return null
        }
        override fun getSupportedMelneNoFromInsList(melneNoList: List<MelneNoData.Insurance>?): MelneNoData.Insurance? {
            Timber.d("MelneNoApi.getSupportedMelneNoFromInsList")
            return null
        }
        /**
         * Both web URL getters return an empty string, so callers that build a URL from them get
         * an empty one.
         */
        override fun getWebUrlJoinRoute(): String {
            return "".also {
                Timber.d("MelneNoApi.getWebUrlJoinRoute")
            }
        }
        override fun showMain(context: Context) {
            Timber.d("MelneNoApi.showMain")
        }
        override fun showRenewal(context: Context, contractID: String) {
            Timber.d("MelneNoApi.showRenewal")
        }
        override fun getWebUrlMyInsUrl(): String {
            return ""
        }
        /**
         * An empty code, so it never matches a real vertical code.
         */
        override fun getVerticalCode(): String {
            return ""
        }
        /**
         * This is the one member that throws instead of returning a value or a Result. Callers
         * must catch IllegalAccessException or the coroutine fails.
         */
        override suspend fun getMelneNoRenewable(): NaviMelneNoRenewable {
            throw IllegalAccessException("VerticalModule Not include")
        }
        /**
         * Always false, so the renewable popup is never suppressed. The setter below stores
         * nothing, so calling it does not change this answer.
         */
        override suspend fun getDoNotShowMelneNoRenewablePopup(id: Long): Boolean {
            return false
        }
        override suspend fun setDoNotShowMelneNoRenewablePopup(id: Long) {

        }
        /**
         * Always false, whatever leaflet code is passed. The matching setter only logs, so the
         * value never persists.
         */
        override suspend fun getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String?): Boolean {
            return false
        }
        override suspend fun setDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String, doNotShowNoMore: Boolean) {
            Timber.d("MelneNoApi.setDoNotShowMelneNoMarketingPopup $doNotShowNoMore")
        }

        /**
         * Auto-apply is always reported as off, and setMelneNoAutoApplyInDrive cannot turn it on.
         */
        override suspend fun getMelneNoAutoApplyInDrive(targetLeafletCode: String?): Boolean {
            Timber.d("MelneNoApi.getMelneNoAutoApplyInDrive")
            return false
        }
        override suspend fun setMelneNoAutoApplyInDrive(isAutoOn: Boolean, targetLeafletCode: String?) {
            Timber.d("MelneNoApi.setMelneNoAutoApplyInDrive")
        }
    }
}
